/*
 * Reads and writes invite code validation results as JSON objects with student_id,
 * student_forename and student_surname. read fills an object obtained from
 * InviteCodeValidation.createEmpty, and writeValidation emits the three keys back, with write
 * delegating to it.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.InviteCodeValidation
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class InviteCodeValidationAdapter : BaseAdapter<InviteCodeValidation>() {
    override fun read(reader: JsonReader): InviteCodeValidation? {
        var value: InviteCodeValidation? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = InviteCodeValidation.createEmpty()
            reader.beginObject()
            while (reader.hasNext()) {
                // JSON names and properties differ: student_forename feeds studentFirstName and
                // student_surname feeds studentLastName, so renaming either side means changing
                // both read and writeValidation.
                when (reader.nextName()) {
                    "student_surname" -> value.studentLastName = readNonNullString(reader)
                    "student_id" -> value.studentId = readLong(reader)
                    "student_forename" -> value.studentFirstName = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            // JSON null is consumed rather than left in the stream, and read returns null for it.
            reader.nextNull()
        }
        return value
    }

    fun writeValidation(writer: JsonWriter, value: InviteCodeValidation?) {
        if (value != null) {
            writer.beginObject()
            writer.name("student_id").value(value.studentId)
            writer.name("student_forename").value(value.studentFirstName)
            writer.name("student_surname").value(value.studentLastName)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: InviteCodeValidation?) {
        writeValidation(writer, value)
    }

    companion object
}
