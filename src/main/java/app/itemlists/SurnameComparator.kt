/*
 * Orders SubmissionRows by surname. Each student name is passed, with one shared User, to
 * nameFormatter.splitName, and user.surname is read right after that call. Each split must
 * therefore be read before the next one.
 */
package app.itemlists

import app.format.UserNameFormatter
import app.model2.SubmissionRow
import uk.co.pelrevan.android.db.entities.User

class SurnameComparator(
    private val nameFormatter: UserNameFormatter,
    private val user: User
) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val lhsRow = lhs as SubmissionRow
        val rhsRow = rhs as SubmissionRow

        // A row with no model compares as an empty name.
        val lhsName = lhsRow.model?.studentName ?: ""
        nameFormatter.splitName(lhsName, user)
        val x = user.surname

        val rhsName = rhsRow.model?.studentName ?: ""
        nameFormatter.splitName(rhsName, user)
        val y = user.surname

        return compareValues(x, y)
    }
}
