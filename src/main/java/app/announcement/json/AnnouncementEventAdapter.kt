package app.announcement.json

import app.json.adapters.BaseAdapter
import app.json.adapters.NotifiableJsonAdapter
import app.format.DateFormats

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.models.Notifiable

/**
 * Reads and writes the same keys symmetrically, so a written event can be read back; dates use the
 * same per-field formats both ways.
 */
class AnnouncementEventAdapter : BaseAdapter<AnnouncementEvent>() {

    private val notifiableAdapter = NotifiableJsonAdapter()

    override fun read(reader: JsonReader): AnnouncementEvent? {
        var event: AnnouncementEvent? = null
        // Returns null both at end of input and on JSON null; only the JSON null case consumes a
        // token.
        if (reader.r0() != null && reader.r0() != JsonToken.NULL) {
            event = AnnouncementEvent()
            reader.d()
            // Keys may come in any order; unlisted keys are skipped whole with their nested
            // values.
            while (reader.v()) {
                when (reader.U()) {
                    "id" -> event.id = readLong(reader)
                    "event_on" -> event.eventOn = readDate(reader, DateFormats.eventOnFormat())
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
                    "published_at" -> event.publishedAt = readDate(reader, DateFormats.publishedAtFormat())
                    "frequency" -> event.frequencyRawData = readNonNullString(reader)
                    else -> reader.f1()
                }
            }
            reader.n()
        } else if (reader.r0() == JsonToken.NULL) {
            reader.Z()
        }
        return event
    }

    /**
     * Any value other than an array is consumed and replaced by an empty list, so notifiables is
     * never left null after this key is read.
     */
    private fun readNotifiables(reader: JsonReader, event: AnnouncementEvent?) {
        val notifiables = if (JsonToken.BEGIN_ARRAY == reader.r0()) {
            reader.c()
            val notifiables = mutableListOf<Notifiable>()
            while (reader.v()) {
                // Non-object array elements are consumed and dropped rather than failing the whole
                // event.
                when (reader.r0()) {
                    JsonToken.BEGIN_OBJECT -> {
                        // A notifiable with id 0 counts as having no id and is dropped, so a round
                        // trip can shrink the list.
                        notifiableAdapter.read(reader)?.let { notifiable: Notifiable ->
                            // notifiables without an id are skipped
                            if (notifiable.id != 0L) notifiables.add(notifiable)
                        }
                    }
                    else -> reader.Z()
                }
            }
            reader.l()
            notifiables
        } else {
            reader.Z()
            mutableListOf<Notifiable>()
        }
        event?.notifiables = notifiables
    }

    /**
     * A null list is written as JSON null, unlike read, which turns a non-array into an empty
     * list.
     */
    private fun writeNotifiables(writer: JsonWriter, notifiables: List<Notifiable>?) {
        if (notifiables != null) {
            writer.g()
            notifiables.forEach { notifiable ->
                notifiableAdapter.writeNotifiable(writer, notifiable)
            }
            writer.l()
        } else {
            writer.I()
        }
    }

    override fun write(writer: JsonWriter, value: AnnouncementEvent?) {
        if (value != null) {
            writer.i()

            writer.w("id").r0(value.id)
            writer.w("event_on")
            writeDate(writer, value.eventOn, DateFormats.eventOnFormat())
            writer.w("send_to_type").y0(value.sendToTypeRawData)
            writer.w("send_to_id").y0(value.sendToId)
            writer.w("announcement_type").y0(value.typeRawData)
            writer.w("category_id").r0(value.categoryId)
            writer.w("category").y0(value.category)
            writer.w("message").y0(value.message)
            writer.w("title").y0(value.title)
            writer.w("is_public").D0(value.isPublic)
            writer.w("attachment_ids")
            writeLongList(writer, value.attachmentIds)
            writer.w("occurrences")
            writeStringList(writer, value.occurrences)
            writer.w("notifiables")
            writeNotifiables(writer, value.notifiables)
            writer.w("teacher_id").r0(value.teacherId)
            writer.w("current_user_read").D0(value.isCurrentUserRead)
            writer.w("published_at")
            writeDate(writer, value.publishedAt, DateFormats.publishedAtFormat())
            writer.w("frequency").y0(value.frequencyRawData)

            writer.n()
        } else {
            writer.I()
        }
    }

    companion object
}
