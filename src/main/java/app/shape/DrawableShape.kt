package app.shape

import android.graphics.drawable.shapes.Shape

/**
 * Sealed, so every shape producer is known to the border-drawing when in LabelDrawable.
 */
abstract class DrawableShape {

    abstract fun createShape(): Shape
}
