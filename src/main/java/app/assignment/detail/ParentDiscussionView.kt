/*
 * Reuses SubmissionDetailView's views, hiding the header and showing the input row, both skipped
 * when partial has no host view.
 */
package app.assignment.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class ParentDiscussionView(partial: SubmissionEventsFragmentComponent,
        inflater: LayoutInflater, group: ViewGroup?) : SubmissionDetailView(partial, inflater, group) {


    override fun createViews() {
        super.createViews()
        if (partial.hostView == null) {
            return
        }
        headerView?.visibility = View.GONE
        inputRow?.visibility = View.VISIBLE

    }

 }
