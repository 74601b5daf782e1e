/*
 * Serializes KudosSettings to a JSON string with Gson, using KudosSettingsAdapter for the settings
 * type and building a new Gson on every call.
 */
package app.kudos3

import app.student.json.KudosSettingsAdapter
import com.priritec.kudos.data.models.KudosSettings
import com.google.gson.GsonBuilder
fun KudosSettings.toJson(): String {
    return GsonBuilder().apply {
        registerTypeAdapter(KudosSettings::class.java, KudosSettingsAdapter())
    }.create().toJson(this)
}
