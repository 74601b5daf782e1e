/*
 * Supplies a rectangle shape to the DrawableShape base through createShape.
 */
package app.shape;

import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public final class RectShapeProvider extends DrawableShape {

    /**
     * Built once per provider, so every createShape call returns this same instance and any change
     * to it is shared.
     */
    private final Shape shape = new RectShape();

    public RectShapeProvider() {
        super();
    }

    @Override
    public Shape createShape() {
        return this.shape;
    }
}
