package ui.animation

import android.graphics.RectF
import app.animation.AnimableRegistry

/**
 * An animable registry that follows an anchor view: the view that owns the anchor publishes the
 * anchor's bounds, and the registered animables move within them.
 */
interface AnchorTracker : AnimableRegistry {
    fun publishBounds(bounds: RectF) {
        setBounds(bounds)
    }
}
