/*
 * Builds a ResultProducer that gets a View for the given node through LocalView and asks that view
 * to scroll a rectangle from the caller's provider onto the screen, after converting it to an
 * android.graphics.Rect.
 */
package app.compose.focus

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.platform.LocalView
import app.geometry.Rect2
import p1.RequestContext
import p1.s_2
import r1.i_2

object BringIntoViewUtils {
    fun bringIntoViewModifier(node: r1.h_2): ResultProducer {
        return object : ResultProducer {
            override suspend fun produce(requestContext: RequestContext, rectProvider: () -> Rect2?) {
                val view = i_2.a(node, LocalView) as View
                val visibleRect = s_2.e(requestContext)
                // A null rectangle from the provider skips the scroll request entirely.
                val rect = rectProvider()?.r(visibleRect)
                if (rect != null) {
                    // Passing false for immediate lets the view scroll smoothly.
                    view.requestRectangleOnScreen(rect.toAndroidRect(), false)
                }
            }
        }
    }

    fun Rect2.toAndroidRect(): Rect = toRect()
    /**
     * Each coordinate is truncated toward zero by toInt, so 10.7 becomes 10.
     */
    private fun Rect2.toRect() = Rect(i().toInt(), l().toInt(), j().toInt(), e().toInt())
}
