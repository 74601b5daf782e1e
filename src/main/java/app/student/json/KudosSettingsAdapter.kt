/*
 * Converts kudos settings between JSON objects and KudosSettings instances through Gson's
 * streaming reader and writer. read takes one object, or a JSON null, and fills the fields key by
 * key. write emits the same keys. Each of the three limits has a matching "Set" flag: a limit that
 * reads as null is written back as JSON null rather than as 0, so the "no limit" state survives a
 * read followed by a write.
 */
package app.student.json

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.priritec.kudos.data.models.KudosSettings

class KudosSettingsAdapter : BaseAdapter<KudosSettings>() {
    override fun read(jr: JsonReader): KudosSettings? {
        // A JSON null token is consumed before returning null, so the reader is left past that
        // value and the caller can keep reading.
        if (jr.peek() == null || jr.peek() === JsonToken.NULL) {
            if (jr.peek() === JsonToken.NULL) jr.nextNull()
            return null
        }
        // Keys absent from the JSON keep whatever values create() gives them, because only the
        // keys that are present are assigned.
        val settings = KudosSettings.create()
        jr.beginObject()
        while (jr.hasNext()) {
            // Keys may come in any order. Unknown keys are passed to skipValue, which consumes
            // their whole value, nested objects included, so the next nextName call stays in step.
            when (jr.nextName()) {
                "id" -> settings.id = jr.readLong()
                // A missing or null limit is stored as 0 and flagged as unset
                "positive_points_limit" -> jr.readInteger()
                        ?.let {
                            settings.positivePointsLimit = it
                            settings.positivePointsLimitSet = true
                        }
                        ?: run {
                            settings.positivePointsLimit = 0
                            settings.positivePointsLimitSet = false
                        }
                "negative_points_limit" -> jr.readInteger()
                        ?.let {
                            settings.negativePointsLimit = it
                            settings.negativePointsLimitSet = true
                        }
                        ?: run {
                            settings.negativePointsLimit = 0
                            settings.negativePointsLimitSet = false
                        }
                "badges_limit" -> jr.readInteger()
                        ?.let {
                            settings.badgesLimit = it
                            settings.badgesLimitSet = true
                        }
                        ?: run {
                            settings.badgesLimit = 0
                            settings.badgesLimitSet = false
                        }
                else -> jr.skipValue()
            }
        }
        // This can only run once the loop has consumed every name/value pair, because endObject
        // expects the closing brace as the next token.
        jr.endObject()
        return settings
    }

    override fun write(jw: JsonWriter, settings: KudosSettings?) {
        if (settings != null) {
            jw.beginObject()

            // id is always written. Only the three limits depend on their flags, so a limit of 0
            // with its flag set is written as 0, not as null.
            jw.name("id").value(settings.id)

            // Unset limits are written as null
            jw.name("positive_points_limit").value(if (settings.positivePointsLimitSet) settings.positivePointsLimit else null)
            jw.name("negative_points_limit").value(if (settings.negativePointsLimitSet) settings.negativePointsLimit else null)
            jw.name("badges_limit").value(if (settings.badgesLimitSet) settings.badgesLimit else null)

            jw.endObject()
        } else {
            // A null settings object becomes a JSON null, which read turns back into null.
            jw.nullValue()
        }
    }

    companion object
}
