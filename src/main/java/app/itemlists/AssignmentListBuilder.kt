package app.itemlists

import app.format.DateFormats
import app.screen.WorksetSubmissionView
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel
import java.util.Locale

/**
 * Builds the rows of a teacher's homework list for the tab that the screen model reports: 0, the
 * homework due from today on, soonest first; any other tab, the homework due before today, latest
 * first. Titles break ties.
 */
class AssignmentListBuilder(private val fragment: WorksetSubmissionView) : AssignmentListContract {

    override fun buildItems(items: List<Any>): List<Any> {
        val today = longArrayOf(0, 0)
        DateFormats.fillDayBounds(System.currentTimeMillis(), today)
        val assignments = items.filterIsInstance<Assignment>()
        val title = { assignment: Assignment -> assignment.title.lowercase(Locale.US) }
        val rows = if (fragment.eventsRepository.tabPosition == 0) {
            assignments.filter { it.dueOn >= today[0] }
                .sortedWith(compareBy<Assignment> { it.dueOn }.thenBy(title))
        } else {
            assignments.filter { it.dueOn < today[0] }
                .sortedWith(compareByDescending<Assignment> { it.dueOn }.thenBy(title))
        }
        return rows.map { AssignmentAdapterModel(it) }
    }
}
