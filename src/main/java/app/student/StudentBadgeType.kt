package app.student

import pe.a_2
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * Fixes StudentBadge as the type argument whose d() is passed to j in StudentBadgeParser.
 */
class StudentBadgeType : a_2<StudentBadge>()
