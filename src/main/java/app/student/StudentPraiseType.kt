package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Fixes StudentPraise as the type argument whose type is passed to fromJson in StudentPraiseParser.
 */
class StudentPraiseType : TypeToken<StudentPraise>()
