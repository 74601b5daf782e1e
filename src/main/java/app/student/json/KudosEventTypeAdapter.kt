/*
 * Maps KudosEvent entities to and from JSON objects with Gson's streaming API. read walks the
 * object's keys in any order and fills a newly constructed KudosEvent through BaseAdapter's typed
 * read helpers. It skips keys it does not know, so absent keys keep the entity's default values.
 * writeEvent emits every mapped field in a fixed order, with dates going through writeDate in the
 * same API date format used for reading. write is the Gson entry point: it casts its untyped value
 * and delegates to writeEvent.
 */
package app.student.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.KudosEvent

class KudosEventTypeAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): KudosEvent? {
        // A JSON null is consumed so the reader stays positioned after it, and no entity is
        // returned.
        return if (reader.peek() == null || reader.peek() === JsonToken.NULL) {
            if (reader.peek() === JsonToken.NULL) reader.nextNull()
            null
        } else {
            val entity = KudosEvent()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Key order does not matter, because each value is read by its name. Any unlisted
                // key goes to skipValue so the reader stays aligned for the next name.
                when (name) {
                    "recorded_on" -> entity.recordedOnMillis = readDate(reader, DateFormats.apiDateFormat())
                    "employee_id" -> entity.employeeId = readLong(reader)
                    "id" -> entity.id = readLong(reader)
                    "kudos_lookups_activity_id" -> entity.kudosLookupsActivityId = readLong(reader)
                    "kudos_lookups_time_id" -> entity.kudosLookupsTimeId = readLong(reader)
                    "kudos_reason_id" -> entity.kudosReasonId = readLong(reader)
                    "kudos_lookups_status_id" -> entity.kudosLookupsStatusId = readLong(reader)
                    "positive" -> entity.isPositive = readBoolean(reader)
                    "happened_on" -> entity.happenedOnMillis = readDate(reader, DateFormats.apiDateFormat())
                    "description" -> entity.description = readNonNullString(reader)
                    "kudos_participant_ids" -> entity.kudosParticipantIds = readLongList(reader)
                    "student_praise_ids" -> entity.studentPraiseIds = readLongList(reader)
                    else -> reader.skipValue()
                }
            }
            // endObject needs every member to have been consumed, which the skipValue branch
            // ensures.
            reader.endObject()
            entity
        }
    }

    /**
     * A null event is written as a JSON null literal, which read turns back into null.
     */
    fun writeEvent(writer: JsonWriter, event: KudosEvent?) {
        if (event == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("id").value(event.id)
            writer.name("happened_on")
            writeDate(writer, event.happenedOnMillis, DateFormats.apiDateFormat())
            writer.name("recorded_on")
            writeDate(writer, event.recordedOnMillis, DateFormats.apiDateFormat())
            writer.name("description").value(event.description)
            writer.name("employee_id").value(event.employeeId)
            writer.name("positive").value(event.isPositive)
            writer.name("kudos_reason_id").value(event.kudosReasonId)
            writer.name("kudos_lookups_activity_id").value(event.kudosLookupsActivityId)
            writer.name("kudos_lookups_status_id").value(event.kudosLookupsStatusId)
            writer.name("kudos_lookups_time_id").value(event.kudosLookupsTimeId)
            writer.name("kudos_participant_ids")
            writeLongList(writer, event.kudosParticipantIds)
            writer.name("student_praise_ids")
            writeLongList(writer, event.studentPraiseIds)
            writer.endObject()
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        // A value that is neither a KudosEvent nor null fails this cast with a ClassCastException.
        writeEvent(out, value as KudosEvent?)
    }

    companion object
}
