package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Fixes List<StudentPraise> as the type argument whose d() is passed to j in
 * StudentPraiseListParser.
 */
class StudentPraiseListType : TypeToken<MutableList<@JvmSuppressWildcards StudentPraise>>()
