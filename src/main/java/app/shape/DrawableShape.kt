package app.shape

import android.graphics.drawable.shapes.Shape

/**
 * A shape producer for LabelDrawable, which draws each known shape's border to match.
 */
abstract class DrawableShape {

    abstract fun createShape(): Shape
}
