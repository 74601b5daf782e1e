/*
 * Maps user settings to and from a four-key JSON object using Gson's streaming reader and writer.
 * read fills a fresh UserSettings by key name and skips unknown keys. write casts its value and
 * delegates to writeUserSettings. JSON null and a null settings object map onto each other.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.UserSettings
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class UserSettingsAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): UserSettings? {
        return when {
            reader.peek() == null || reader.peek() === JsonToken.NULL -> {
                if (reader.peek() === JsonToken.NULL) reader.nextNull()
                null
            }
            else -> {
                val settings = UserSettings()
                reader.beginObject()
                while (reader.hasNext()) {
                    // coach_off_days is kept as raw text in coachOffDaysRawData and written back
                    // unchanged, so this adapter never parses it.
                    when (reader.nextName()) {
                        "id" -> settings.id = readLong(reader)
                        "primary_color" -> settings.primaryColor = readNonNullString(reader)
                        "coach_off_days" -> settings.coachOffDaysRawData = readNonNullString(reader)
                        "coach_work_minutes" -> settings.coachWorkMinutes = readInt(reader)
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                settings
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeUserSettings(writer, value as UserSettings?)
    }

    fun writeUserSettings(writer: JsonWriter, settings: UserSettings?) {
        if (settings == null) {
            writer.nullValue()
        } else {
            // Keys go out as id, coach_off_days, coach_work_minutes, primary_color. That differs
            // from the order of the read branches, which is harmless because read matches keys by
            // name.
            writer.beginObject()
            val id = settings.id
            writer.name("id").value(id)

            var coachOffDays: String? = settings.coachOffDaysRawData
            writer.name("coach_off_days").value(coachOffDays)

            val coachWorkMinutes = settings.coachWorkMinutes
            writer.name("coach_work_minutes").value(coachWorkMinutes)

            val primaryColor: String? = settings.primaryColor
            writer.name("primary_color").value(primaryColor)

            writer.endObject()
        }
    }

    companion object

}
