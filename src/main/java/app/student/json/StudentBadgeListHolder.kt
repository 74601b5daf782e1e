/*
 * Wraps a list of student badges so they can appear as one ListItem.
 */
package app.student.json

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.StudentBadge

class StudentBadgeListHolder(
        val studentBadges: List<StudentBadge>
) : ListItem()
