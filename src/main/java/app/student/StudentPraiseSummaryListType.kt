package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

/**
 * Fixes List<StudentPraiseSummary> as the type argument whose d() is passed to j in
 * StudentPraiseSummaryListParser.
 */
class StudentPraiseSummaryListType : TypeToken<MutableList<@JvmSuppressWildcards StudentPraiseSummary>>()
