package app.student

import pe.a_2
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * Fixes List<StudentBadge> as the type argument whose d() is passed to j in
 * StudentBadgeListParser.
 */
class StudentBadgeListType : a_2<List<StudentBadge>>()
