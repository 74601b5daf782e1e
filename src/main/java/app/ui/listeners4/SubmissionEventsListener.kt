/*
 * Clicking a detail row builds SubmissionArguments from the data access id and the row's
 * submission, then navigates to the submission events screen. Nothing happens without a school
 * view or a submission in the row.
 */
package app.ui.listeners4

import android.view.View
import app.navigation2.SubmissionArguments
import app.screen.WorksetTeacherDetailsView as OptionFragment
import app.ui.listeners2.BaseClickListener
import app.model2.SubmissionRow as SubmissionWrapper
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent

/**
 * Handles detail list item click events
 */
class SubmissionEventsListener(private val fragment: OptionFragment, private val model: SubmissionWrapper) :
    BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val host = fragment.schoolView ?: return
        val submission = model.model ?: return

        // A null assignment type is passed as an empty string. A null navigation controller means
        // no navigation takes place.
        val submissionArguments = SubmissionArguments(
            fragment.eventsRepository.dataAccessId, submission.assignmentId,
            submission.assignmentType.orEmpty(), submission.id, submission
        )
        val intent = SubmissionEventsFragmentIntent(submissionArguments)

        fragment.navigationController?.navigateTo(intent)
    }
}
