/*
 * Serializes KudosParticipant entities to and from JSON objects through Gson's streaming reader
 * and writer. read builds a new KudosParticipant and assigns each recognised key by name, whatever
 * the key order. It skips unrecognised keys, leaving absent fields at their constructor values.
 * writeParticipant writes the same six keys in its own fixed order, or a JSON null for a null
 * participant. write is the adapter hook that casts its value and delegates.
 */
package app.student.json

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.KudosParticipant

class KudosParticipantTypeAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): KudosParticipant? {
        // On a JSON null the token is consumed with nextNull so reading of the enclosing document
        // can continue, and null is returned.
        return if (reader.peek() == null || reader.peek() === JsonToken.NULL) {
            if (reader.peek() === JsonToken.NULL) reader.nextNull()
            null
        } else {
            val entity = KudosParticipant()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "id" -> entity.id = readLong(reader)
                    "participant_role" -> entity.participantRole = readNonNullString(reader)
                    "user_id" -> entity.userId = readLong(reader)
                    "kudos_event_id" -> entity.kudosEventId = readLong(reader)
                    "kudos_lookups_role_id" -> entity.kudosLookupsRoleId = readLong(reader)
                    "kudos_lookups_outcome_id" -> entity.kudosLookupsOutcomeId = readLong(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            entity
        }
    }

    fun writeParticipant(writer: JsonWriter, participant: KudosParticipant?) {
        if (participant == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("id").value(participant.id)
            writer.name("participant_role").value(participant.participantRole)
            writer.name("kudos_lookups_role_id").value(participant.kudosLookupsRoleId)
            writer.name("kudos_lookups_outcome_id").value(participant.kudosLookupsOutcomeId)
            writer.name("user_id").value(participant.userId)
            writer.name("kudos_event_id").value(participant.kudosEventId)
            writer.endObject()
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        // Any value other than a KudosParticipant or null makes this cast throw.
        writeParticipant(out, value as KudosParticipant?)
    }

    companion object
}
