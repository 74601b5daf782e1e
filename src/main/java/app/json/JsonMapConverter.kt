/*
 * Turns a string-keyed map into a JSONObject, nesting JsonSerializable values and lists of maps.
 * Each entry is put inside its own try, so a JSONException skips only that key.
 */
package app.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonMapConverter : JsonMapper {
    // Only maps are converted; any other item becomes null
    private fun toJsonObjectOrNull(o: Any?): JSONObject? =
        if (o is Map<*, *>) {
            val map: MutableMap<String, Any> = HashMap()
            for ((key, value) in o) {
                // Keys that are not strings and null values are dropped before the recursive
                // conversion.
                if (key is String && value != null) {
                    map[key] = value
                }
            }
            toJsonObject(map)
        } else {
            null
        }

    override fun toJsonObject(map: Map<String, Any?>): JSONObject {
        val obj = JSONObject()
        for ((key, value) in map.entries) {
            try {
                if (value is JsonSerializable) {
                    obj.put(key, JSONObject(value.toJson()))
                } else if (value is List<*>) {
                    val array = JSONArray()
                    for (o in value) {
                        // Null elements are skipped, while any other element that is not a map
                        // becomes null in the array: [{"a":1}, "x", null] gives [{"a":1}, null].
                        o?.let { array.put(toJsonObjectOrNull(it)) }
                    }
                    obj.put(key, array)
                } else {
                    obj.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return obj
    }
}
