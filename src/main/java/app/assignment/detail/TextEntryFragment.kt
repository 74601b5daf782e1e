/*
 * Discussion view that makes its input container visible when binding starts and again after its
 * views are built, the second time only while a host view is attached. Its comment text is the
 * input's contents with surrounding whitespace removed.
 */
package app.assignment.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

class TextEntryFragment(partial: DiscussionFragmentComponent,
                        inflater: LayoutInflater,
                        group: ViewGroup?) : BaseDiscussionView(partial, inflater, group) {

    override fun onBindStarted() {
        inputContainer?.visibility = View.VISIBLE
    }

    override fun buildViews() {
        super.buildViews()
        val hostView = partial.hostView
        if (hostView != null) {
            inputContainer?.visibility = View.VISIBLE
        }
    }

    override fun getCommentText(): String = inputField?.text.toString().trim()
}
