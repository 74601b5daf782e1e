/*
 * Wraps each Submission in a SubmissionRow for the teacher's submissions list and sorts the rows
 * by student surname. If there are no submissions, it adds one message row instead, and which text
 * it shows depends on eventsRepository.
 */
package app.itemlists

import app.config.RequestCodes
import app.format.UserNameFormatter
import app.model2.SubmissionRow
import app.screen.WorksetTeacherDetailsView
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.User

class SubmissionListPresenter(private val mFragment: WorksetTeacherDetailsView) : SubmissionMapper {

    override fun buildSubmissionRows(items: List<Any>): List<Any> {
        val wrapped = mutableListOf<Any>()
        // Every element must be a Submission, or the cast fails while iterating.
        for (model in items as List<Submission>) {
            wrapped.add(SubmissionRow(model))
        }

        if (wrapped.isEmpty()) {
            // The message row replaces the list only when nothing was wrapped.
            val msgId = if (mFragment.eventsRepository.useAlternateEmptyMessage()) RequestCodes.emptySubmissionsAlternate else RequestCodes.emptySubmissions
            val message = mFragment.getString(msgId)
            wrapped.add(SubmissionRow(message))
        }

        val comparator = SurnameComparator(UserNameFormatter(), User())
        // A single row needs no ordering, so the lone message row never reaches SurnameComparator.
        if (wrapped.size > 1) {
            wrapped.sortWith(comparator)
        }

        return wrapped
    }
}
