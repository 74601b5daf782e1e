/*
 * Serialises School settings to and from a single JSON object through Gson's streaming API,
 * mapping each snake_case key to a School property with a long when over key names. Two keys hold
 * nested objects, and each has a private reader and writer pair that touches a single flag on the
 * same school. The expiry date goes through DateFormats.schoolExpiryFormat in both directions
 * (readDate on the way in, writeDate on the way out), so both sides share one pattern. Reads start
 * from School.empty(), so keys missing from the input keep that object's values.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.School

class SchoolAdapter : BaseAdapter<School>() {
    override fun write(writer: JsonWriter, value: School?) {
        writeSchool(writer, value)
    }

    override fun read(reader: JsonReader): School? {
        // A JSON null is consumed before null is returned, so the parent reader stays correctly
        // positioned.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val school = School.empty()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and unknown ones are skipped whole with skipValue. The
            // two nested-object keys update this same school instance in place rather than
            // returning values.
            when (reader.nextName()) {
                "id" -> school.id = readLong(reader)
                "name" -> school.name = readNonNullString(reader)
                "subdomain" -> school.subdomain = readNonNullString(reader)
                "address" -> school.address = readNonNullString(reader)
                "town" -> school.town = readNonNullString(reader)
                "post_code" -> school.postCode = readNonNullString(reader)
                "expires_on" -> school.expiresOn = readDate(reader, DateFormats.schoolExpiryFormat())
                "country" -> school.country = readNonNullString(reader)
                "locale" -> school.locale = readNonNullString(reader)
                "school_type" -> school.schoolType = readNonNullString(reader)
                "school_private_info_id" -> school.schoolPrivateInfoId = readLong(reader)
                "attendance" -> school.attendance = readBoolean(reader)
                "attendance_writeback_lessons" -> school.attendanceLessonWriteback = readBoolean(reader)
                "attendance_writeback_sessions" -> school.attendanceSessionWriteback = readBoolean(reader)
                "hide_lesson_marks" -> school.attendanceHideLessonMarks = readBoolean(reader)
                "hide_session_marks" -> school.attendanceHideSessionMarks = readBoolean(reader)
                "dordenex" -> school.dordenex = readBoolean(reader)
                "documents" -> school.documents = readBoolean(reader)
                "xod_documents" -> school.xodDocuments = readBoolean(reader)
                "homework" -> school.homework = readBoolean(reader)
                "kudos" -> school.kudos = readBoolean(reader)
                "kudos_import" -> school.kudosImport = readBoolean(reader)
                "kudos_writeback" -> school.kudosWriteback = readBoolean(reader)
                "timetables" -> school.timetables = readBoolean(reader)
                "brand_color" -> school.brandColor = readNonNullString(reader)
                "only_positive_kudos_enabled" -> school.onlyPositiveKudosEnabled = readBoolean(reader)
                "is_discussion_enabled" -> school.isDiscussionEnabled = readBoolean(reader)
                "student_zone_root_id" -> school.studentZoneRootId = readLong(reader)
                "satchel_classes_homework_ad" -> school.isFensaDexAdvertEnabled = readBoolean(reader)
                "import_photos_type" -> school.importPhotosTypeRawData = readNonNullString(reader)
                "school_premium_features" -> readCallAlerts(reader, school)
                "satchel_apps" -> readSatchelApps(reader, school)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return school
    }

    fun writeSchool(writer: JsonWriter, school: School?) {
        if (school == null) {
            writer.nullValue()
            return
        }

        // Keys are written in a fixed order, but read accepts any order, so reordering the lines
        // here does not affect reading the output back.
        writer.beginObject()

        writer.name("id").value(school.id)
        writer.name("name").value(school.name)
        writer.name("subdomain").value(school.subdomain)
        writer.name("address").value(school.address)
        writer.name("town").value(school.town)
        writer.name("post_code").value(school.postCode)
        // Only the name is written here; writeDate supplies the value, using the same expiry
        // format that read uses.
        writer.name("expires_on")
        writeDate(writer, school.expiresOn, DateFormats.schoolExpiryFormat())
        writer.name("country").value(school.country)
        writer.name("locale").value(school.locale)
        writer.name("school_type").value(school.schoolType)
        writer.name("school_private_info_id").value(school.schoolPrivateInfoId)
        writer.name("attendance").value(school.attendance)
        writer.name("attendance_writeback_lessons").value(school.attendanceLessonWriteback)
        writer.name("attendance_writeback_sessions").value(school.attendanceSessionWriteback)
        writer.name("hide_lesson_marks").value(school.attendanceHideLessonMarks)
        writer.name("hide_session_marks").value(school.attendanceHideSessionMarks)
        writer.name("dordenex").value(school.dordenex)
        writer.name("documents").value(school.documents)
        writer.name("xod_documents").value(school.xodDocuments)
        writer.name("homework").value(school.homework)
        writer.name("kudos").value(school.kudos)
        writer.name("kudos_import").value(school.kudosImport)
        writer.name("kudos_writeback").value(school.kudosWriteback)
        writer.name("timetables").value(school.timetables)
        writer.name("brand_color").value(school.brandColor)
        writer.name("only_positive_kudos_enabled").value(school.onlyPositiveKudosEnabled)
        writer.name("is_discussion_enabled").value(school.isDiscussionEnabled)
        writer.name("student_zone_root_id").value(school.studentZoneRootId)
        writer.name("satchel_classes_homework_ad").value(school.isFensaDexAdvertEnabled)
        writer.name("import_photos_type").value(school.importPhotosTypeRawData)
        // writeCallAlerts and writeSatchelApps each write only the value for the name emitted just
        // before them, so each name call must stay directly ahead of its helper.
        writer.name("school_premium_features")
        writeCallAlerts(writer, school)
        writer.name("satchel_apps")
        writeSatchelApps(writer, school)

        writer.endObject()
    }

    /**
     * A JSON null here is consumed with nextNull and leaves isCallAlertsEnabled unchanged. Inside
     * the object, only "on_call_enabled" is read and every other key is skipped, so additional
     * feature flags in that object are ignored without error.
     */
    private fun readCallAlerts(reader: JsonReader, school: School?) {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.nextNull()
            return
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "on_call_enabled" -> school?.isCallAlertsEnabled = readBoolean(reader)
                else -> reader.skipValue()
            }
        }

        reader.endObject()
    }

    /**
     * Same shape as readCallAlerts: a JSON null is consumed and leaves mis unchanged, and within
     * the object only "mis" is read while other keys are skipped.
     */
    private fun readSatchelApps(reader: JsonReader, school: School?) {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.nextNull()
            return
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "mis" -> school?.mis = readBoolean(reader)
                else -> reader.skipValue()
            }
        }

        reader.endObject()
    }

    /**
     * Called from writeSchool after its null check, so from there it always emits an object
     * holding the single on_call_enabled flag.
     */
    private fun writeCallAlerts(writer: JsonWriter, school: School?) {
        if (school == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("on_call_enabled").value(school.isCallAlertsEnabled)
        writer.endObject()
    }

    /**
     * Mirrors writeCallAlerts for the nested object that holds only the mis flag.
     */
    private fun writeSatchelApps(writer: JsonWriter, school: School?) {
        if (school == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("mis").value(school.mis)
        writer.endObject()
    }

    companion object
}
