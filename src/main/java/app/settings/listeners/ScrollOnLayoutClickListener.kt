/*
 * On click, scrolls the form's scroll container down by a large offset and registers a global
 * layout listener on the root view. If a later layout leaves the root shorter than it was at click
 * time, the listener posts one more scroll of the same kind. Once the height changes in either
 * direction, the listener removes itself. The listener and the posted runnable both recheck
 * isAdded, because they run after the click has returned.
 */
package app.settings.listeners

import android.view.View
import android.view.ViewTreeObserver
import app.ui.listeners2.BaseClickListener
import settingsfragments.ScrollableFormFragment
import parent.IdRes

class ScrollOnLayoutClickListener(private val fragment: ScrollableFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.schoolView != null) {
            // This is the height at click time. It is 0 when there is no repository or root view,
            // and then a shrink can never be detected.
            val initialHeight: Int = fragment.reasonsRepository?.rootView?.height ?: 0
            // When the content shrinks, scroll again after the next layout; stop listening once the height changed
            fragment.reasonsRepository?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (fragment.isAdded) {
                        val newHeight = fragment.reasonsRepository!!.rootView.height
                        // Example: a root of 1,800 at click time and 1,100 now means the content
                        // shrank, so scroll again and detach. An equal height keeps the listener
                        // waiting for a later layout.
                        if (initialHeight > newHeight) {
                            fragment.reasonsRepository?.rootView?.post {
                                if (fragment.isAdded) {
                                    val contentView = fragment.reasonsRepository?.rootView
                                    if (contentView != null) {
                                        val parentLayout = contentView.findViewById<View>(IdRes.scroll_container)
                                        if (parentLayout != null) {
                                            parentLayout.scrollBy(0, (fragment.reasonsRepository?.rootView?.height ?: 0) * 100)
                                        }
                                    }
                                }
                            }

                            fragment.reasonsRepository?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        } else if (initialHeight < newHeight) {
                            fragment.reasonsRepository?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            })

            val contentView = fragment.reasonsRepository?.rootView
            if (contentView != null) {
                val formView = contentView.findViewById<View>(IdRes.scroll_container)
                // The offset is the root height times 100, for example 1,800 px gives 180,000 px;
                // a null root gives 0, so no scroll happens.
                formView?.scrollBy(0, (fragment.reasonsRepository?.rootView?.height ?: 0) * 100)
            }
        }
    }

}
