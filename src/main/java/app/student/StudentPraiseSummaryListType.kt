package app.student

import pe.a_2
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * Fixes List<StudentPraiseSummary> as the type argument whose d() is passed to j in
 * StudentPraiseSummaryListParser.
 */
class StudentPraiseSummaryListType : a_2<List<StudentPraiseSummary>>()
