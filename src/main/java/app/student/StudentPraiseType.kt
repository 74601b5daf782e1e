package app.student

import pe.a_2
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Fixes StudentPraise as the type argument whose d() is passed to j in StudentPraiseParser.
 */
class StudentPraiseType : a_2<StudentPraise>()
