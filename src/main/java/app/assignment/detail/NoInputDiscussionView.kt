/*
 * Keeps the full layout built by BaseDiscussionView, then hides the comment row so only the list
 * and empty state remain.
 */
package app.assignment.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

/**
 * Presents a list of discussions with no input available.
 */
class NoInputDiscussionView(
    partial: DiscussionFragmentComponent,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseDiscussionView(partial, inflater, group) {

    override fun buildViews() {
        super.buildViews()
        // When hostView is null the input row is left as built.
        if (partial.hostView != null) {
            inputContainer?.visibility = View.GONE
        }
    }
}
