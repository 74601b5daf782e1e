/*
 * Converts a SubmissionMethod to and from a flat JSON object with Gson through BaseAdapter's
 * helpers. Reading starts from SubmissionMethod.create() and sets id, name and the two flags from
 * the keys present, skipping any others. A JSON null reads as null, and a null method is written
 * as JSON null.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.SubmissionMethod

class SubmissionMethodAdapter : BaseAdapter<Any?>() {
    override fun read(reader: JsonReader): SubmissionMethod? {
        var fileRead: SubmissionMethod? = null
        if (reader.peek() != null &&
                (reader.peek() != JsonToken.NULL)) {
            fileRead = SubmissionMethod.create()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    ID -> {
                        fileRead.id = readLong(reader)
                    }
                    NAME -> {
                        fileRead.name = readNonNullString(reader)
                    }
                    GLOBAL -> {
                        // readBoolean gives true only for a JSON true or the string "true" in any
                        // letter case, so 1 or "yes" reads as false.
                        fileRead.isGlobal = readBoolean(reader)
                    }
                    THIRD_PARTY_SUBMISSION -> {
                        fileRead.isThirdPartySubmission = readBoolean(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        }
        return fileRead
    }

    /**
     * Writes all four keys, with the flags as JSON booleans, which is the form readBoolean reads
     * back unchanged.
     */
    fun writeSubmissionMethod(writer: JsonWriter, submissionMethod: SubmissionMethod?) {
        submissionMethod?.run {
            writer.beginObject()
            writer.name(ID)
            writer.value(id)
            writer.name(NAME)
            writer.value(name)
            writer.name(THIRD_PARTY_SUBMISSION)
            writer.value(isThirdPartySubmission)
            writer.name(GLOBAL)
            writer.value(isGlobal)
            writer.endObject()
        } ?: writer.nullValue()
    }

    /**
     * The value must be a SubmissionMethod or null for this cast to succeed.
     */
    override fun write(out: JsonWriter, value: Any?) {
        writeSubmissionMethod(out, value as SubmissionMethod?)
    }

    companion object {
        private const val GLOBAL = "global"
        private const val ID = "id"
        private const val NAME = "name"
        private const val THIRD_PARTY_SUBMISSION = "third_party_submission"
    }
}
