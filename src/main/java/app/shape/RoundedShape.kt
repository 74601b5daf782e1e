package app.shape

import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import java.util.ArrayList
import app.collections.CollectionUtils

class RoundedShape(val radius: Int): DrawableShape() {

    override fun createShape(): Shape {
        // Same radius for all eight corner values (x and y of four corners)
        val list = ArrayList<Float>(8).also {
            repeat(8) { _ ->
                it.add(radius.toFloat())
            }
        }
        // RoundRectShape takes eight outer radii; null inner rect and radii give a filled shape
        // without a hole.
        return RoundRectShape(CollectionUtils.toFloatArray(list), null, null)
    }

    companion object {}
}
