/*
 * Serialises TokenData, made up of user_id, school_id and user_type, to and from Gson's streaming
 * JSON. read seeds user_type, fills fields from known keys and skips any others. writeTokenData
 * writes the three keys back.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.TokenData
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class TokenDataAdapter : BaseAdapter<TokenData>() {
    /**
     * Seeding keeps user_type non-null when the key is absent; the two ids keep whatever
     * TokenData() gave them.
     */
    private fun initDefaults(tokenData: TokenData) {
        tokenData.userType = ""
    }

    override fun read(reader: JsonReader): TokenData? {
        var value: TokenData? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = TokenData()
            initDefaults(value)
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "user_id" -> value.userId = readLong(reader)
                    "school_id" -> value.schoolId = readLong(reader)
                    "user_type" -> value.userType = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            // A JSON null is consumed so the enclosing reader stays in step, and read returns
            // null.
            reader.nextNull()
        }
        return value
    }

    fun writeTokenData(writer: JsonWriter, value: TokenData?) {
        if (value != null) {
            writer.beginObject()
            writer.name("user_id").value(value.userId)
            writer.name("user_type").value(value.userType)
            writer.name("school_id").value(value.schoolId)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: TokenData?) {
        writeTokenData(writer, value)
    }
}
