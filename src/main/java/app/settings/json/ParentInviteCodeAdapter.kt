/*
 * Converts ParentInviteCode to and from a JSON object with Gson's streaming API, using the keys
 * "value" and "expires_on". A JSON null reads as null and a null code writes as null. Unknown keys
 * are skipped.
 */
package app.settings.json

import com.priritec.settings.data.models.ParentInviteCode
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class ParentInviteCodeAdapter : BaseAdapter<Any?>() {

    /**
     * Builds the model from create(), so any key absent in the JSON keeps that default.
     */
    override fun read(reader: JsonReader): ParentInviteCode? {
        var code: ParentInviteCode? = null

        // Any non-NULL token is treated as an object start, and beginObject throws on anything
        // else.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            code = ParentInviteCode.create()

            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "value" -> code.code = readNonNullString(reader)
                    "expires_on" -> code.expiresOn = readNonNullString(reader)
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
     * The model's code field is written under the key "value", mirroring how read maps it.
     */
    fun writeParentInviteCode(writer: JsonWriter, code: ParentInviteCode?) {
        if (code != null) {
            writer.beginObject()

            writer.name("value").value(code.code)
            writer.name("expires_on").value(code.expiresOn)

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    /**
     * The unchecked cast throws for anything other than a ParentInviteCode or null.
     */
    override fun write(writer: JsonWriter, `object`: Any?) {
        writeParentInviteCode(writer, `object` as ParentInviteCode?)
    }

    companion object
}
