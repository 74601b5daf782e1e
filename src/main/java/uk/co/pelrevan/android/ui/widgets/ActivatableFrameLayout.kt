package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import app.navigation4.IdRes

/**
 * Forwards its activated and selected states to one descendant found by id, so a child can show
 * the pressed look of the whole frame.
 */
class ActivatableFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var targetId: Int = IdRes.activatableTarget
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        var insets: WindowInsets = insets

        // consume the top system window inset before passing the insets on
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 on (WindowInsets.inset exists from 29), the top system window inset is
            // removed before the frame and its children see the insets; below 29 they pass through
            // unchanged.
            insets = insets.inset(0, insets.systemWindowInsetTop, 0, 0)
        }
        return super.onApplyWindowInsets(insets)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // The target is looked up on every call; if no view with that id exists, only this frame
        // changes state.
        findViewById<View?>(targetId)?.run {
            isActivated = activated
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<View?>(targetId)?.run {
            isSelected = selected
        }
    }
}
