/*
 * Maps AttendanceRegister objects to and from JSON, including a nested "marks" array of
 * AttendancePreviousMark objects that a shared AttendancePreviousMarkAdapter handles. read walks
 * the object's keys in any order, sending the date to DateFormats.registerDateFormat and the marks
 * array to readMarks. writeRegister emits the same keys, formatting the date with that same
 * pattern so that written output can be read back.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.AttendanceRegister
import uk.co.pelrevan.android.models.AttendancePreviousMark

class AttendanceRegisterAdapter : BaseAdapter<AttendanceRegister>() {
    /**
     * Created once per adapter and reused for every element of every marks array, in both
     * directions.
     */
    private val previousMarkAdapter = AttendancePreviousMarkAdapter()

    override fun write(writer: JsonWriter, value: AttendanceRegister?) {
        writeRegister(writer, value)
    }

    override fun read(reader: JsonReader): AttendanceRegister? {
        // On a JSON null, the token is consumed and null is returned, which keeps the reader in
        // step with its parent container.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }
        val register = AttendanceRegister()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not listed fall through to skipValue, which skips nested values whole. A key
            // missing from the input leaves the field as the no-argument constructor set it. If
            // "marks" is absent, previousMarks is never assigned by this read.
            when (reader.nextName()) {
                "id" -> register.attendanceRegisterId = readLong(reader)
                "student_id" -> register.studentId = readLong(reader)
                "student_forename" -> register.studentForename = readNonNullString(reader)
                "student_surname" -> register.studentSurname = readNonNullString(reader)
                "student_gender" -> register.studentGenderRawData = readNonNullString(reader)
                "student_avatar" -> register.studentAvatarRawData = readNonNullString(reader)
                "mark" -> register.mark = readNonNullString(reader)
                "notes" -> register.notes = readNonNullString(reader)
                "date" -> register.dateMillis = readDate(reader, DateFormats.registerDateFormat())
                "notes_author_id" -> register.notesAuthorId = readLong(reader)
                "late_minutes" -> register.lateMinutes = readBoxedInteger(reader)
                "marks" -> readMarks(reader, register)
                "is_guest" -> register.isGuest = readBoolean(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return register
    }

    fun writeRegister(writer: JsonWriter, register: AttendanceRegister?) {
        if (register == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("id").value(register.attendanceRegisterId)
        writer.name("student_id").value(register.studentId)
        writer.name("student_forename").value(register.studentForename)
        writer.name("student_surname").value(register.studentSurname)
        writer.name("student_gender").value(register.studentGenderRawData)
        writer.name("student_avatar").value(register.studentAvatarRawData)
        writer.name("mark").value(register.mark)
        // The "marks" name must be written before writeMarks, which emits only the value: either
        // an array, or a JSON null when the list is null.
        writer.name("marks")
        writeMarks(writer, register.previousMarks)
        writer.name("notes").value(register.notes)
        writer.name("date").value(DateFormats.registerDateFormat().format(register.date))
        writer.name("notes_author_id").value(register.notesAuthorId)
        writer.name("late_minutes").value(register.lateMinutes)
        writer.name("is_guest").value(register.isGuest)
        writer.endObject()
    }

    private fun writeMarks(writer: JsonWriter, previousMarks: List<AttendancePreviousMark?>?) {
        if (previousMarks == null) {
            writer.nullValue()
            return
        }

        writer.beginArray()
        for (previousMark in previousMarks) {
            previousMarkAdapter.write(writer, previousMark)
        }
        writer.endArray()
    }

    /**
     * Whenever "marks" is present, replaces register.previousMarks with a new list. A JSON null
     * there is consumed with nextNull and yields an empty list, not null. Inside the array,
     * non-object elements are consumed as nulls and skipped, so [null, {...}] gives at most one
     * mark.
     */
    private fun readMarks(reader: JsonReader, register: AttendanceRegister?) {
        val previousMarks = ArrayList<AttendancePreviousMark>()

        if (JsonToken.BEGIN_ARRAY == reader.peek()) {
            reader.beginArray()
            while (reader.hasNext()) {
                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                    reader.nextNull()
                    continue
                }

                // Marks without a key are dropped
                val previousMark = previousMarkAdapter.read(reader)
                // Null results from the adapter are filtered out as well, so the stored list holds
                // only non-null marks, even though writeMarks accepts null entries.
                if (previousMark != null && previousMark.key != "") {
                    previousMarks.add(previousMark)
                }
            }
            reader.endArray()
        } else {
            reader.nextNull()
        }
        register?.previousMarks = previousMarks
    }

    companion object
}
