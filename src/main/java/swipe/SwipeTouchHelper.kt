package swipe

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Swipes a list's rows away through its [SwipeBackgroundCallback].
 */
class SwipeTouchHelper(callback: SwipeBackgroundCallback) : ItemTouchHelper(callback)
