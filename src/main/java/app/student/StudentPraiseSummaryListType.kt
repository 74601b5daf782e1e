package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * Fixes List<StudentPraiseSummary> as the type argument whose type is passed to fromJson in
 * StudentPraiseSummaryListParser.
 */
class StudentPraiseSummaryListType : TypeToken<MutableList<@JvmSuppressWildcards StudentPraiseSummary>>()
