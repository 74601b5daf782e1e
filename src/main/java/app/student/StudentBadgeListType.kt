package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * Fixes List<StudentBadge> as the type argument whose type is passed to fromJson in
 * StudentBadgeListParser.
 */
class StudentBadgeListType : TypeToken<MutableList<@JvmSuppressWildcards StudentBadge>>()
