/*
 * Scrolls the form's scroll container toward a field when it gains focus, first at once and then
 * again after the root layout gets shorter, as happens when a soft keyboard opens. On focus it
 * records the root height and registers a one-shot global layout listener. Each later layout pass
 * compares heights: a shorter root posts a scroll and unregisters, a taller root just unregisters,
 * and an unchanged height keeps the listener waiting.
 */
package app.settings.listeners

import android.view.View
import android.view.ViewTreeObserver
import app.resources.IdRes
import settingsfragments.ScrollableFormFragment
import app.ui.listeners2.BaseClickListener

class FocusScrollListener(private val fragment: ScrollableFormFragment) : BaseClickListener(),
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, focused: Boolean) {
        // Focus loss and a missing schoolView are both ignored, so no listener is registered in
        // those cases.
        if (fragment.schoolView != null && focused) {
            // A missing root reads as height 0, and then no listener is registered because the
            // same root lookup is null.
            val initialHeight = fragment.reasonsRepository?.rootView?.height ?: 0
            // Scrolls again once the layout has shrunk, then stops listening
            fragment.reasonsRepository?.rootView?.viewTreeObserver
                ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Re-checks isAdded because this runs later from a posted Runnable, when the
                    // fragment may have been removed.
                    private fun scrollToFocusedView(listener: FocusScrollListener) {
                        if (listener.fragment.isAdded) {
                            val container = listener.fragment.reasonsRepository?.rootView
                                ?.findViewById<View>(IdRes.scrollContainer)

                            if (container != null) {
                                container.scrollBy(
                                    0,
                                    100 * (listener.fragment.reasonsRepository?.rootView?.findFocus()?.height ?: 0)
                                )
                            }
                        }
                    }

                    // Layout passes arriving after the fragment is detached do nothing and leave
                    // the listener registered.
                    override fun onGlobalLayout() {
                        if (fragment.isAdded) {
                            val finalHeight = fragment.reasonsRepository?.rootView?.height ?: 0

                            // Example: the root goes from 1800 to 1100 px, so this branch posts a
                            // scroll; the post lets the new layout settle before scrolling.
                            if (initialHeight > finalHeight) {
                                val view = fragment.reasonsRepository?.rootView

                                if (view != null) {
                                    view.post(Runnable { scrollToFocusedView(this@FocusScrollListener) })
                                }

                                fragment.reasonsRepository?.rootView
                                    ?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            } else if (initialHeight < finalHeight) {
                                fragment.reasonsRepository?.rootView
                                    ?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                })

            // The immediate scroll covers the case where the layout never changes; the amount is
            // 100 times the focused view's height, for example 4800 px for a 48 px field, or 0 if
            // nothing has focus.
            val container = fragment.reasonsRepository?.rootView
                ?.findViewById<View>(IdRes.scrollContainer)

            if (container != null) {
                container.scrollBy(0, 100 * (fragment.reasonsRepository?.rootView?.findFocus()?.height ?: 0))
            }
        }
    }
}
