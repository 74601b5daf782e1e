package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * Fixes StudentPraiseSummary as the type argument whose type is passed to fromJson in
 * StudentPraiseSummaryParser.
 */
class StudentPraiseSummaryType : TypeToken<StudentPraiseSummary>()
