package json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Lenient JSON reading for response bodies: a body that is absent or not a JSON object gives null
 * instead of an exception.
 */
object JsonUtils {

    @JvmStatic
    fun parseObject(body: String?): JSONObject? {
        if (body.isNullOrEmpty()) return null
        return try {
            JSONObject(body)
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    fun parse(body: String?): JSONObject? = parseObject(body)

    @JvmStatic
    fun isNullOrEmpty(array: JSONArray?): Boolean = array == null || array.length() == 0
}
