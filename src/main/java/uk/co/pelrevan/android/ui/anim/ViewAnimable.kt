/*
 * Adapts an Android View to the Animable interface by reading and writing the view's x, y and
 * alpha properties directly and reporting its laid-out width and height.
 */
package uk.co.pelrevan.android.ui.anim

import android.view.View

import androidx.annotation.Keep

@Keep
class ViewAnimable(private val view: View) : Animable {

    override fun getX(): Float = view.x

    override fun setX(x: Float) {
        view.x = x
    }

    override fun getY(): Float = view.y

    override fun setY(y: Float) {
        view.y = y
    }

    override fun getAlpha(): Float = view.alpha

    override fun setAlpha(alpha: Float) {
        view.alpha = alpha
    }

    override fun getWidth(): Int = view.width

    override fun getHeight(): Int = view.height
}
