/*
 * Decodes the "web_link" object through WebLinkJsonAdapter and returns it as the value of a
 * StateHolder. The value stays null when the key is missing or does not hold an object.
 */
package app.homework

import app.json.adapters.WebLinkJsonAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.WebLink

class WebLinkParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val json: JSONObject? = responseJson.optJSONObject("web_link")

        //region parse
        var webLink: WebLink? = null
        // An empty object is still handed to Gson here, unlike in the settings parser, so the
        // adapter decides what an empty link decodes to.
        if (json != null) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(WebLink::class.java, WebLinkJsonAdapter())
            val gson = gsonBuilder.create()
            val type = WebLinkTypeToken().type
            webLink = gson.fromJson(json.toString(), type)
        }
        //endregion

        val stateHolder = StateHolder()
        stateHolder.value = webLink
        return stateHolder
    }

    //region class type tokens
    private class WebLinkTypeToken : TypeToken<WebLink?>()
    //endregion
}
