/*
 * Discussion input view that keeps the comment input area visible (after view building only when a
 * host is present, and always when binding starts) and returns the trimmed field text as the
 * comment.
 */
package app.assignment.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

class ToDoInputFragment(partial: DiscussionFragmentComponent, inflater: LayoutInflater, group: ViewGroup?) : BaseDiscussionView(partial, inflater, group) {
    override fun buildViews() {
        super.buildViews()
        if (partial.host != null) {
            inputContainer?.visibility = View.VISIBLE
        }
    }

    override val commentText: String
        get() {
            return inputField?.text.toString().trim()
        }

    override fun onBindStarted() {
        inputContainer?.visibility = View.VISIBLE
    }
}
