/*
 * Turns a NotificationPreference into a JSON string with Gson, using NotificationPreferenceAdapter
 * for that type; NotificationPreferenceRepository stores this string and decodes it with the same
 * adapter.
 */
package app.data.factories

import app.settings.json.NotificationPreferenceAdapter
import com.google.gson.GsonBuilder
import uk.co.pelrevan.android.models.NotificationPreference

abstract class NotificationPreferenceJson {

    companion object {

        @JvmStatic
        fun serialize(preference: NotificationPreference) : String {


         return   GsonBuilder()
                .registerTypeAdapter(
                    NotificationPreference::class.java,
                    NotificationPreferenceAdapter()
                )
                .create()
                .toJson(preference);
        }
    }


}
