package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * Fixes StudentBadge as the type argument whose d() is passed to j in StudentBadgeParser.
 */
class StudentBadgeType : TypeToken<StudentBadge>()
