/*
 * Reads the "kudos_settings" array into KudosSettings objects, using a Gson instance with the
 * settings adapter registered. The result is returned as the items of an ItemHolder. A missing,
 * non-array or empty value leaves the item list empty.
 */
package app.student

import app.collections.CollectionUtils
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.student.json.KudosSettingsAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.kudos.data.models.KudosSettings
import org.json.JSONObject

/**
 * Parses the kudos settings of a response.
 */
class KudosSettingsParser : AbstractJsonParser() {

    //region Internal members
    class KudosSettingsListType : TypeToken<MutableList<@JvmSuppressWildcards KudosSettings>>()
    //endregion

    override fun parse(responseJson: JSONObject): ApiResponse {

        //extract settings object from response
        val jsonKudosSettings = responseJson.optJSONArray("kudos_settings")
        /**
         * This empty default is what the holder returns when there is nothing to parse.
         */
        var settingsList = mutableListOf<KudosSettings>()

        //build settings object instances
        if (jsonKudosSettings != null && jsonKudosSettings.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosSettings::class.java, KudosSettingsAdapter())

            // The array is written back to a JSON string so Gson can apply KudosSettingsAdapter to
            // each element.
            settingsList = builder.create().fromJson(
                    jsonKudosSettings.toString(),
                    KudosSettingsListType().type
            )
        }

        //return response
        val holder = ItemHolder()
        /**
         * Callers get the settings through the holder's items list, converted by
         * CollectionUtils.toList.
         */
        holder.items = CollectionUtils.toList(settingsList)
        return holder
    }
}
