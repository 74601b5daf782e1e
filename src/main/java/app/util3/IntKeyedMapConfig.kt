/*
 * Turns a JSON object of string pairs from remote config into a map keyed by integers.
 */
package app.util3

import android.content.Context
import json.JsonBuilder

internal class IntKeyedMapConfig(
    private val context: Context,
    private val remoteConfig: ActivityHost
) : Attributes {

    class StringMapTypeToken : com.google.gson.reflect.TypeToken<Map<String, String>>()

    override fun getAttributes(): Map<Int, String> {
        return try {
            val json = remoteConfig.getStringValue(context.getString(app.navigation4.StringIds.resLowerI3))
            val gson = JsonBuilder().build()
            // Several non-integer keys collapse onto -1 and the last one wins:
            // {"3":"a","x":"b","y":"c"} becomes {3:"a", -1:"c"}.
            val map = gson.fromJson<Map<String, String>>(json, StringMapTypeToken().type) as Map<String, String>
            // keys that are not integers map to -1
            map.mapKeys { (k, _) ->
                k.toIntOrNull() ?: -1
            }
        } catch (e: Exception) {
            // Malformed JSON ends here, as does a null parse result, such as from empty input,
            // failing the non-null cast; both give an empty map.
            emptyMap()
        }
    }
}
