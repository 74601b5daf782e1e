/*
 * Reads the "user_settings" object from a response and returns it, decoded through
 * UserSettingsAdapter, as the value of a StateHolder.
 */
package app.homework

import app.json.adapters.UserSettingsAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.models.UserSettings

class UserSettingsResponse : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        // optJSONObject returns null when the key is missing or holds something other than an
        // object.
        val json: JSONObject? = responseJson.optJSONObject("user_settings")
        val settings: UserSettings?

        // region parse
        if (json != null && json.length() > 0) {
            // A missing key and an empty object both give a null value, so callers cannot tell
            // them apart; only a non-empty object is handed to Gson.
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(UserSettings::class.java, UserSettingsAdapter())
            val gson = gsonBuilder.create()

            val type = SingleUserSettingsTypeToken().type
            settings = gson.fromJson(json.toString(), type)
        } else {
            settings = null
        }
        //endregion

        val stateHolder = StateHolder()
        stateHolder.value = settings
        return stateHolder
    }

    //region class type tokens
    private class SingleUserSettingsTypeToken : TypeToken<UserSettings?>()
    //endregion
}
