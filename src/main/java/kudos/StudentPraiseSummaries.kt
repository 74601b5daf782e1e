package kudos

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * The student praise summaries of one answer, with the error the answer carried (if any).
 */
class StudentPraiseSummaries(private val studentPraiseSummaries: List<StudentPraiseSummary>) : ListItem() {

    fun getStudentPraiseSummaries(): List<StudentPraiseSummary> = studentPraiseSummaries
}
