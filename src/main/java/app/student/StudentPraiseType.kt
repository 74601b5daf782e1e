package app.student

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Fixes StudentPraise as the type argument whose d() is passed to j in StudentPraiseParser.
 */
class StudentPraiseType : TypeToken<StudentPraise>()
