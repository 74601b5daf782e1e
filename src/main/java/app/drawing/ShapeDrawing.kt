@file:JvmName("ShapeDrawing")

package app.drawing

import android.graphics.Canvas
import android.graphics.Paint
import physics.ShapeType

/**
 * Draws from the canvas origin in a size-by-size square; other shape types draw nothing.
 */
fun ShapeType.drawShape(canvas: Canvas, paint: Paint, size: Float) {
    if (this == ShapeType.EmptyHolder.INSTANCE) {
        canvas.drawRect(0.0f, 0.0f, size, size, paint)
    } else if (this == ShapeType.RectHolderImpl.INSTANCE) {
        // Reuses the single rect held by RectHolderImpl, so concurrent draws on different threads
        // would share it.
        ShapeType.RectHolderImpl.INSTANCE.rect.set(0.0f, 0.0f, size, size)
        canvas.drawOval(ShapeType.RectHolderImpl.INSTANCE.rect, paint)
    }
}
