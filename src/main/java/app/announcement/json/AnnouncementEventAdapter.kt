/*
 * Converts AnnouncementEvent entities to and from JSON one field at a time with Gson's streaming
 * API. read builds an event from a JSON object and parses event_on and published_at with two
 * different DateFormats patterns. It hands the notifiables array to a NotifiableJsonAdapter held
 * in a field, and write uses that same adapter. write emits the keys that read recognises in a
 * fixed order. A JSON null maps to a null event in both directions.
 */
package app.announcement.json

import app.json.adapters.BaseAdapter
import app.json.adapters.NotifiableJsonAdapter
import app.format.DateFormats

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.models.Notifiable

class AnnouncementEventAdapter : BaseAdapter<AnnouncementEvent>() {

    /**
     * A single NotifiableJsonAdapter instance serves both reading and writing, for every
     * notifiable of every event this adapter handles.
     */
    private val notifiableAdapter = NotifiableJsonAdapter()

    override fun read(reader: JsonReader): AnnouncementEvent? {
        var event: AnnouncementEvent? = null
        // Any token other than null is treated as an object start, and beginObject throws if the
        // token is anything else.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            event = AnnouncementEvent()
            reader.beginObject()
            while (reader.hasNext()) {
                // Unknown keys are skipped and absent keys keep the defaults of the new
                // AnnouncementEvent. event_on uses dateFormat() while published_at uses
                // apiFormat(), so swapping the formats would misparse the dates. The notifiables
                // key assigns the field itself inside readNotifiables instead of through an
                // assignment here.
                when (reader.nextName()) {
                    "id" -> event.id = readLong(reader)
                    "event_on" -> event.eventOn = readDate(reader, DateFormats.dateFormat())
                    "send_to_type" -> event.sendToTypeRawData = readNonNullString(reader)
                    "send_to_id" -> event.sendToId = readNonNullString(reader)
                    "announcement_type" -> event.typeRawData = readNonNullString(reader)
                    "category_id" -> event.categoryId = readLong(reader)
                    "category" -> event.category = readNonNullString(reader)
                    "message" -> event.message = readNonNullString(reader)
                    "title" -> event.title = readNonNullString(reader)
                    "is_public" -> event.isPublic = readBoolean(reader)
                    "attachment_ids" -> event.attachmentIds = readLongList(reader)
                    "occurrences" -> event.occurrences = readStringList(reader)
                    "notifiables" -> readNotifiables(reader, event)
                    "teacher_id" -> event.teacherId = readLong(reader)
                    "current_user_read" -> event.isCurrentUserRead = readBoolean(reader)
                    "published_at" -> event.publishedAt = readDate(reader, DateFormats.apiFormat())
                    "frequency" -> event.frequencyRawData = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            // The null token is consumed so the stream advances, and null is returned.
            reader.nextNull()
        }
        return event
    }

    /**
     * For an array, each object element is parsed by notifiableAdapter and any other element is
     * consumed with nextNull, which throws unless it is a JSON null. A non-array value also goes
     * through nextNull, so a JSON null yields an empty list rather than null. Example: [{"id":5},
     * null, {"id":0}] produces a list with one notifiable, the one with id 5.
     */
    private fun readNotifiables(reader: JsonReader, event: AnnouncementEvent?) {
        val notifiables = if (JsonToken.BEGIN_ARRAY == reader.peek()) {
            reader.beginArray()
            val notifiables = mutableListOf<Notifiable>()
            while (reader.hasNext()) {
                when (reader.peek()) {
                    JsonToken.BEGIN_OBJECT -> {
                        // A null result from the notifiable adapter adds nothing to the list.
                        notifiableAdapter.read(reader)?.let { notifiable: Notifiable ->
                            // notifiables without an id are skipped
                            if (notifiable.id != 0L) notifiables.add(notifiable)
                        }
                    }
                    else -> reader.nextNull()
                }
            }
            reader.endArray()
            notifiables
        } else {
            reader.nextNull()
            mutableListOf<Notifiable>()
        }
        // The field is always assigned, even with an empty list, which replaces any earlier value.
        event?.notifiables = notifiables
    }

    /**
     * A null list is written as JSON null. Because read turns a JSON null into an empty list, a
     * null list comes back as empty after a round trip.
     */
    private fun writeNotifiables(writer: JsonWriter, notifiables: List<Notifiable>?) {
        if (notifiables != null) {
            writer.beginArray()
            notifiables.forEach { notifiable ->
                notifiableAdapter.writeNotifiable(writer, notifiable)
            }
            writer.endArray()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: AnnouncementEvent?) {
        if (value != null) {
            writer.beginObject()

            writer.name("id").value(value.id)
            // The key is written here, and writeDate supplies its value. It must use the same
            // dateFormat() pattern as read so the string parses back.
            writer.name("event_on")
            writeDate(writer, value.eventOn, DateFormats.dateFormat())
            writer.name("send_to_type").value(value.sendToTypeRawData)
            writer.name("send_to_id").value(value.sendToId)
            writer.name("announcement_type").value(value.typeRawData)
            writer.name("category_id").value(value.categoryId)
            writer.name("category").value(value.category)
            writer.name("message").value(value.message)
            writer.name("title").value(value.title)
            writer.name("is_public").value(value.isPublic)
            writer.name("attachment_ids")
            writeLongList(writer, value.attachmentIds)
            writer.name("occurrences")
            writeStringList(writer, value.occurrences)
            writer.name("notifiables")
            writeNotifiables(writer, value.notifiables)
            writer.name("teacher_id").value(value.teacherId)
            writer.name("current_user_read").value(value.isCurrentUserRead)
            // published_at uses apiFormat(), which matches the pattern read uses for this key.
            writer.name("published_at")
            writeDate(writer, value.publishedAt, DateFormats.apiFormat())
            writer.name("frequency").value(value.frequencyRawData)

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    companion object
}
