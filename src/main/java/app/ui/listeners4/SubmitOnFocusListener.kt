/*
 * On any focus change, rebinds the submission view from eventsRepository's current data. It acts
 * only when schoolView is non-null and isReady and contentView exists. It then passes the
 * assignment, submission, marking scheme, submission type, feedback, attachments, editable and
 * submitted flags, and maxScore to bindSubmission, with a trailing false.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent

class SubmitOnFocusListener(private val fragment: SubmissionEventsFragmentComponent,
                            private val teacherName: String
) : BaseClickListener(), View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val activity = fragment.schoolView
        if (activity != null && activity.isReady) {
            val contentView = fragment.contentView
            if (contentView != null) {
                val repository = fragment.eventsRepository
                // A null attachment list is replaced by an empty ArrayList, so this call never
                // hands bindSubmission a null list.
                val attachments = repository.getAttachments() ?: ArrayList()
                contentView.bindSubmission(repository.getAssignment(),
                        repository.getSubmission(),
                        repository.getMarkingScheme(),
                        repository.submissionType,
                        repository.feedback,
                        attachments,
                        repository.isEditable,
                        repository.isSubmitted,
                        repository.maxScore,
                        false)
            }
        }
    }
}
