/*
 * Converts StudentInviteCode to and from a JSON object with Gson's streaming API, using the keys
 * "id" and "pin". A JSON null reads as null and a null code writes as null. Unknown keys are
 * skipped without breaking the read.
 */
package app.settings.json

import com.priritec.settings.data.models.StudentInviteCode
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class StudentInviteCodeAdapter : BaseAdapter<Any?>() {

    /**
     * Starts from create(), so fields missing from the JSON keep their defaults.
     */
    override fun read(reader: JsonReader): StudentInviteCode? {
        var code: StudentInviteCode? = null

        // Any non-NULL token is treated as an object start, and beginObject throws on anything
        // else.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            code = StudentInviteCode.create()

            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> code.id = readLong(reader)
                    "pin" -> code.pin = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            // Consumes the closing brace so the reader continues after this object.
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }

        return code
    }

    /**
     * Writes id as a number and pin as a string, matching readLong and readNonNullString on the
     * read side.
     */
    fun writeStudentInviteCode(writer: JsonWriter, code: StudentInviteCode?) {
        if (code != null) {
            writer.beginObject()

            writer.name("id").value(code.id)
            writer.name("pin").value(code.pin)

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    /**
     * The unchecked cast throws for anything other than a StudentInviteCode or null.
     */
    override fun write(writer: JsonWriter, `object`: Any?) {
        writeStudentInviteCode(writer, `object` as StudentInviteCode?)
    }

    companion object
}
