package app.student

import pe.a_2
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Fixes List<StudentPraise> as the type argument whose d() is passed to j in
 * StudentPraiseListParser.
 */
class StudentPraiseListType : a_2<List<StudentPraise>>()
