package uk.co.pelrevan.android.ui.anim

import android.view.View

import androidx.annotation.Keep

/**
 * Adapts a View to Animable; every property reads and writes the live view, so changes show on the
 * next frame.
 */
@Keep
class ViewAnimable(private val view: View) : Animable {

    override var x: Float
        get() = view.x
        set(value) {
            view.x = value
        }

    override var y: Float
        get() = view.y
        set(value) {
            view.y = value
        }

    override var alpha: Float
        get() = view.alpha
        set(value) {
            view.alpha = value
        }

    override val width: Int
        get() = view.width

    override val height: Int
        get() = view.height
}
