/*
 * Maps a User to and from the API's JSON shape with Gson's streaming reader and writer. read walks
 * the object key by key and stores each value on a fresh User: scalars, lists, dates, and the
 * nested attendance and punctuality objects. It resolves the user type only after every key has
 * been seen. writeUser emits the same keys in a fixed order and fills numeric gaps with zeros.
 * write casts the untyped value and hands it to writeUser. Both sides use DateFormats.apiFormat(),
 * so dates written here read back in the same format.
 */
package app.json.adapters

import android.net.Uri
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

class UserJsonAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): User? {
        val token = reader.peek()

        // A JSON null is consumed in the else-if branch and read returns null. Any other value
        // must be an object, because beginObject throws on other tokens.
        if (token != null && reader.peek() != JsonToken.NULL) {
            val user = User()
            // backend_type and type are held in locals instead of being set on the user. Either
            // key may come first, and the choice between them can only be made after the loop.
            var backendType: String? = null
            var type: String? = null
            reader.beginObject()

            while (reader.hasNext()) {
                // Keys that are not listed go through skipValue, which keeps the reader on the
                // next name. A key repeated in the same object overwrites the earlier value.
                when(reader.nextName()) {
                    "id" -> user.id = readLong(reader)
                    "user_private_info_id" -> user.userPrivateInfoId = readLong(reader)
                    "standard_class_year_id" -> user.standardClassYearId = readLong(reader)
                    "student_praise_summary_id" -> user.studentPraiseSummaryId = readLong(reader)
                    "user_identity_id" -> user.userIdentityId = readLong(reader)
                    "school_id" -> user.schoolId = readLong(reader)
                    "title" -> user.title = readNonNullString(reader)
                    "forename" -> user.forename = readNonNullString(reader)
                    "name" -> user.name = readNonNullString(reader)
                    "surname" -> user.surname = readNonNullString(reader)
                    "parent_consent" -> user.isParentConsent = readBoolean(reader)
                    "backend_type" -> backendType = readNonNullString(reader)
                    "type" -> type = readNonNullString(reader)
                    "avatar" -> {
                        val string = readNonNullString(reader)
                        user.avatar = Uri.parse(string)
                    }
                    "updated_at" -> user.updatedAt = readDate(reader, DateFormats.apiFormat())
                    "created_at" -> user.createdAt = readDate(reader, DateFormats.apiFormat())
                    "class_group_ids" -> {
                        // Each list key replaces the whole list on user with the list just read.
                        // Nothing is merged with an earlier value.
                        val list = readLongList(reader)
                        user.classGroupIds = list
                    }
                    "student_ids" -> {
                        val list = readLongList(reader)
                        user.studentIds = list
                    }
                    "student_names" -> {
                        val list = readStringList(reader)
                        user.studentNames = list
                    }
                    "student_badge_ids" -> {
                        val list = readLongList(reader)
                        user.studentBadgeIds = list
                    }
                    "favourite_class_group_ids" -> {
                        val list = readLongList(reader)
                        user.favouriteClassGroupIds = list
                    }
                    "parent_ids" -> {
                        val list = readLongList(reader)
                        user.parentIds = list
                    }
                    "mobile_beta_user" -> user.isMobileBetaUser = readBoolean(reader)
                    "push_notification_enabled" -> user.isPushNotificationEnabled = readBoolean(reader)
                    "school_admin" -> user.isSchoolAdmin = readBoolean(reader)
                    "employee_type" -> user.employeeType = readNonNullString(reader)
                    "reg_group" -> user.regGroup = readNonNullString(reader)
                    "year" -> user.year = readNonNullString(reader)
                    "student_friday_summary" -> user.isStudentFridaySummary = readBoolean(reader)
                    "student_overdue_summary" -> user.isStudentOverdueSummary = readBoolean(reader)
                    "student_marked_homework" -> user.isStudentMarkedHomework = readBoolean(reader)
                    "teacher_summary" -> user.isTeacherSummary = readBoolean(reader)
                    "teacher_stats" -> user.isTeacherStats = readBoolean(reader)
                    "attendance" -> readAttendance(reader, user)
                    "punctuality" -> readPunctuality(reader, user)
                    else -> reader.skipValue()
                }
            }

            // Without an explicit type, fall back to the backend type, where "teacher" means employee
            val lazyString = lazy {
                if (backendType == "teacher")
                    UserType.EMPLOYEE.code
                else
                    backendType
            }

            // The lazy block runs only when type is null. Examples: with no "type" and
            // "backend_type": "teacher", the result is UserType.EMPLOYEE.code. With
            // "backend_type": "student", it is "student". With neither key, type stays null.
            user.type = type ?: lazyString.value

            // endObject consumes the closing brace, which leaves the caller's reader just after
            // this user.
            reader.endObject()
            return user
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }

        return null
    }

    /**
     * Rate and count start at 0.0 and 0 and are always assigned. A null attendance value or a
     * missing inner key therefore sets the user's fields to zero instead of leaving them
     * unchanged. Example: {"attendance_rate": 0.93} gives rate 0.93 and count 0.
     */
    private fun readAttendance(reader: JsonReader, user: User) {
        var rate = 0.0
        var count = 0

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "attendance_rate" -> rate = readDouble(reader)
                    "unauthorised_absences_count" -> count = readInt(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        } else {
            // Here any token that is not an object must be a JSON null, because Gson's nextNull
            // throws on anything else.
            reader.nextNull()
        }

        user.attendanceRate = rate
        user.unauthorizedAbsencesCount = count
    }

    /**
     * Works like readAttendance: missing inner values default to 0.0 and 0, and a JSON null
     * punctuality gives both defaults.
     */
    private fun readPunctuality(reader: JsonReader, user: User) {
        var rate = 0.0
        var count = 0

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "punctuality_rate" -> rate = readDouble(reader)
                    "late_before_registration_marks_count" -> count = readInt(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        } else {
            reader.nextNull()
        }

        user.punctualityRate = rate
        user.lateBeforeRegistrationCount = count
    }

    /**
     * A null user is written as a JSON null, which matches read's null branch. The keys come out
     * in a different order from the read loop, but read matches by name, so the object reads back
     * into the same fields. backend_type is never written. The resolved type goes under "type", so
     * a re-read takes it directly.
     */
    @Throws(IOException::class)
    fun writeUser(writer: JsonWriter, user: User?) {
        if (user != null) {
            writer.beginObject()
            writer.name("id")
            writer.value(user.id)
            writer.name("avatar")
            // avatar is written as the Uri's string form, or as JSON null when there is none. read
            // rebuilds it with Uri.parse.
            writer.value(user.avatar?.toString())
            writer.name("title")
            writer.value(user.title)
            writer.name("forename")
            writer.value(user.forename)
            writer.name("name")
            writer.value(user.name)
            writer.name("surname")
            writer.value(user.surname)
            writer.name("mobile_beta_user")
            writer.value(user.isMobileBetaUser)
            writer.name("school_id")
            writer.value(user.schoolId)
            writer.name("user_private_info_id")
            writer.value(user.userPrivateInfoId)
            writer.name("user_identity_id")
            writer.value(user.userIdentityId)
            writer.name("created_at")
            writeDate(writer, user.createdAt, DateFormats.apiFormat())
            writer.name("updated_at")
            writeDate(writer, user.updatedAt, DateFormats.apiFormat())
            writer.name("school_admin")
            writer.value(user.isSchoolAdmin)
            writer.name("class_group_ids")
            writeLongList(writer, user.classGroupIds)
            writer.name("favourite_class_group_ids")
            writeLongList(writer, user.favouriteClassGroupIds)
            writer.name("student_ids")
            writeLongList(writer, user.studentIds)
            writer.name("student_names")
            writeStringList(writer, user.studentNames)
            writer.name("parent_ids")
            writeLongList(writer, user.parentIds)
            writer.name("student_badge_ids")
            writeLongList(writer, user.studentBadgeIds)
            writer.name("employee_type")
            writer.value(user.employeeType)
            writer.name("year")
            writer.value(user.year)
            writer.name("reg_group")
            writer.value(user.regGroup)
            writer.name("student_friday_summary")
            writer.value(user.isStudentFridaySummary)
            writer.name("student_overdue_summary")
            writer.value(user.isStudentOverdueSummary)
            writer.name("student_marked_homework")
            writer.value(user.isStudentMarkedHomework)
            writer.name("teacher_summary")
            writer.value(user.isTeacherSummary)
            writer.name("student_praise_summary_id")
            // A null id is written as 0, so after a round trip this field reads back as 0 rather
            // than null.
            writer.value(user.studentPraiseSummaryId ?: 0L)
            writer.name("standard_class_year_id")
            writer.value(user.standardClassYearId ?: 0L)
            writer.name("attendance")
            // Attendance and punctuality are always written as objects, never as null, with zeros
            // for missing values. This matches the defaults that readAttendance and
            // readPunctuality apply.
            writeAttendance(writer, user)
            writer.name("punctuality")
            writePunctuality(writer, user)
            writer.name("teacher_stats")
            writer.value(user.isTeacherStats)
            writer.name("push_notification_enabled")
            writer.value(user.isPushNotificationEnabled)
            writer.name("parent_consent")
            writer.value(user.isParentConsent)
            writer.name("type")
            writer.value(user.type)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Any?) {
        // The cast lets null through, and it is written as JSON null. A value that is not a User
        // throws ClassCastException.
        writeUser(writer, value as User?)
    }

    @Throws(IOException::class)
    private fun writeAttendance(writer: JsonWriter, user: User) {
        writer.beginObject()
        writer.name("attendance_rate")
        writer.value(user.attendanceRate ?: 0.0)
        writer.name("unauthorised_absences_count")
        writer.value(user.unauthorizedAbsencesCount ?: 0)
        writer.endObject()
    }

    @Throws(IOException::class)
    private fun writePunctuality(writer: JsonWriter, user: User) {
        writer.beginObject()
        writer.name("punctuality_rate")
        writer.value(user.punctualityRate ?: 0.0)
        writer.name("late_before_registration_marks_count")
        writer.value(user.lateBeforeRegistrationCount ?: 0)
        writer.endObject()
    }

    companion object {

    }
}
