/*
 * Reads and writes authentication tokens as JSON, handling nine keys: access_token, refresh_token,
 * smhw_token, token_type, user_type, expires_in, created_at, user_id and school_id. read seeds
 * every string field with an empty string before parsing and then overwrites fields as their keys
 * appear. writeToken writes all nine back, and write delegates to it.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.Token
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class TokenAdapter : BaseAdapter<Token>() {
    /**
     * Only the five string fields are seeded, so a token missing refresh_token, for example, reads
     * back with an empty string rather than null; the numeric fields keep what Token() gave them.
     */
    private fun initDefaults(token: Token) {
        token.accessToken = ""
        token.tokenType = ""
        token.refreshToken = ""
        token.smhwToken = ""
        token.userType = ""
    }

    override fun read(reader: JsonReader): Token? {
        var value: Token? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = Token()
            initDefaults(value)
            reader.beginObject()
            while (reader.hasNext()) {
                // Keys are matched by name in any order, a repeated key keeps its last value, and
                // unknown keys, nested or scalar, are skipped in full.
                when (reader.nextName()) {
                    "access_token" -> value.accessToken = readNonNullString(reader)
                    "refresh_token" -> value.refreshToken = readNonNullString(reader)
                    "expires_in" -> value.expiresIn = readLong(reader)
                    "user_id" -> value.userId = readLong(reader)
                    "token_type" -> value.tokenType = readNonNullString(reader)
                    "school_id" -> value.schoolId = readLong(reader)
                    "user_type" -> value.userType = readNonNullString(reader)
                    "smhw_token" -> value.smhwToken = readNonNullString(reader)
                    "created_at" -> value.createdAt = readLong(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }
        return value
    }

    /**
     * A null token is written as JSON null; otherwise keys go out in a fixed order that read does
     * not depend on.
     */
    fun writeToken(writer: JsonWriter, value: Token?) {
        if (value != null) {
            writer.beginObject()
            writer.name("access_token").value(value.accessToken)
            writer.name("token_type").value(value.tokenType)
            writer.name("expires_in").value(value.expiresIn)
            writer.name("refresh_token").value(value.refreshToken)
            writer.name("smhw_token").value(value.smhwToken)
            writer.name("user_id").value(value.userId)
            writer.name("created_at").value(value.createdAt)
            writer.name("user_type").value(value.userType)
            writer.name("school_id").value(value.schoolId)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Token?) {
        writeToken(writer, value)
    }

    companion object
}
