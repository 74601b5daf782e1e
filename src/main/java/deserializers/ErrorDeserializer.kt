package deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import uk.co.pelrevan.android.errors.ErrorKeysList

/**
 * Reads a response's "errors" object ({"field": ["key", ...], ...}) into an [ErrorKeysList] whose
 * keys join field and key with an underscore ("identification" + "user_login_locked" gives
 * "identification_user_login_locked"), the names the callers compare and the "error_<key>" string
 * resources carry. A field holding a single string counts as a list of one.
 */
class ErrorDeserializer : JsonDeserializer<ErrorKeysList> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ErrorKeysList {
        val keys = ArrayList<String>()
        if (json.isJsonObject) {
            for ((field, value) in json.asJsonObject.entrySet()) {
                val values = if (value.isJsonArray) value.asJsonArray.toList() else listOf(value)
                for (key in values) {
                    if (key.isJsonPrimitive) {
                        keys.add(field + "_" + key.asString)
                    }
                }
            }
        }
        return ErrorKeysList().apply { errorKeys = keys }
    }
}
