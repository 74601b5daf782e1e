/*
 * Turns a click into performClick on the panel's recyclerView, so that view's own click handling
 * runs. Nothing happens when schoolView or the panel is null.
 */
package app.ui.listeners4

import android.view.View
import app.workset.models.SubmissionEventModel
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class ForwardClickListener(
        fragment: SubmissionEventsFragmentComponent,
        event: SubmissionEventModel?
) : BaseClickListener(), View.OnClickListener {
    private val fragment: SubmissionEventsFragmentComponent = fragment

    override fun onClick(v: View) {
        fragment.schoolView ?: return
        val panel = fragment.reasonsRepository
        panel?.recyclerView?.performClick()
    }
}
