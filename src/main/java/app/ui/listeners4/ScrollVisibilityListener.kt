/*
 * Runs on every scroll change of the observed view tree and reads the scroll view and content view
 * from the fragment's reasons repository.
 */
package app.ui.listeners4

import android.view.View
import android.view.ViewTreeObserver
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener

/**
 * Hides the content view when the scroll view is scrolled to the bottom and shows it otherwise
 */
class ScrollVisibilityListener(private val fragment: NewHomeworkView) : BaseClickListener(), ViewTreeObserver.OnScrollChangedListener{
    override fun onScrollChanged() {
        val component = fragment.schoolView ?: return
        val repository = fragment.reasonsRepository
        val events = fragment.eventsRepository
        // No work is done while the events repository reports hidden, so the content view keeps
        // its current visibility.
        if (events.isHidden()) return

        if (repository == null) return
        val scrollView = repository.scrollView ?: return
        // The view counts as at the bottom when the last child's bottom edge equals the visible
        // height plus the scroll offset. For example, a child ending at 1500 in a 1000-high view
        // is reached at scrollY 500.
        if (scrollView.childCount > 0 && scrollView.getChildAt(scrollView.childCount -1) != null
                && scrollView.getChildAt(scrollView.childCount - 1).bottom == (scrollView.height +scrollView.scrollY)) {
            repository.contentView?.visibility = View.GONE
        } else repository.contentView?.visibility = View.VISIBLE
    }
}
