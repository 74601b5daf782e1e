package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentBadge

/**
 * Fixes StudentBadge as the type argument whose type is passed to fromJson in StudentBadgeParser.
 */
class StudentBadgeType : TypeToken<StudentBadge>()
