package app.student

import pe.a_2
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * Fixes StudentPraiseSummary as the type argument whose d() is passed to j in
 * StudentPraiseSummaryParser.
 */
class StudentPraiseSummaryType : a_2<StudentPraiseSummary>()
