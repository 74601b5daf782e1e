/*
 * Turns the "notification_preference" object of an API response into a NotificationPreference
 * through Gson with a custom adapter, and wraps it in a StateHolder returned as the ApiResponse. A
 * missing object or one with no keys leaves the value null instead of failing.
 */
package app.settings.parser

import app.settings.json.NotificationPreferenceAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder
import uk.co.pelrevan.android.models.NotificationPreference

class NotificationPreferenceParser: AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val preferenceJson = responseJson.optJSONObject("notification_preference")
        var preference: NotificationPreference? = null
        if (preferenceJson != null && preferenceJson.length() > 0) {
            val gson = GsonBuilder().registerTypeAdapter(NotificationPreference::class.java, NotificationPreferenceAdapter()).create()
            preference = gson.fromJson<NotificationPreference>(preferenceJson.toString(), NotificationPreferenceType().type)
        }

        val response = StateHolder()
        response.value = preference

        return response
    }

    /**
     * The TypeToken subclass keeps the target type for the fromJson call above.
     */
    class NotificationPreferenceType : TypeToken<NotificationPreference>()
}
