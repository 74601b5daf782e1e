/*
 * Supplies an oval shape to the DrawableShape base through createShape.
 */
package app.shape;

import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

public final class OvalShapeProvider extends DrawableShape {

    /**
     * Built once per provider, so every createShape call returns this same instance and any change
     * to it is shared.
     */
    private final Shape shape = new OvalShape();

    public OvalShapeProvider() {
        super();
    }

    @Override
    public Shape createShape() {
        return this.shape;
    }
}
