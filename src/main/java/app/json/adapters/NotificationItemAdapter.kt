/*
 * Streams a notification between its database entity and the server's JSON, which holds a flat set
 * of fields plus two nested objects, "eventable" and "notice". Reading walks the top-level keys
 * once and hands "notice" to readNotice, which writes into the same entity. Writing mirrors this:
 * it emits the flat fields and then a notice object that a local helper builds from those same
 * entity fields. The notice and the top level share title, event_on, announcement_type and the
 * user name, so whichever appears later in the input decides the stored value.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.NotificationItem

class NotificationItemAdapter : BaseAdapter<NotificationItem>() {


    // ================================================
    //  Read

    override fun read(reader: JsonReader): NotificationItem? {
        // A JSON null is consumed, not left pending, so the enclosing read can continue.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) reader.nextNull()
            return null
        }


        // The entity comes from its factory, and keys missing from the JSON keep whatever defaults
        // it sets.
        val result = NotificationItem.create()
        reader.beginObject()
        while (reader.hasNext()) {
            // Each key is read once, in the order it arrives. "notice" may overwrite the title,
            // eventOn, type and userName set by top-level keys:
            // {"title":"A","notice":{"title":"B"}} stores B, while putting "notice" first stores
            // A. The top-level "id" fills entityId, whereas the entity's id comes from
            // "notification_id".
            when (reader.nextName()) {
                "id" -> result.entityId = readLong(reader)
                "eventable" -> {
                    // Both start empty, so a null eventable, or an object missing "id" or "type",
                    // stores empty strings in the entity.
                    var id = ""
                    var type = ""
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject()
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "id" -> id = readNonNullString(reader)
                                "type" -> type = readNonNullString(reader)
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        // Anything that is not an object is treated as null. Gson's nextNull
                        // throws on any other token, so the value must be an object or null.
                        reader.nextNull()
                    }
                    result.eventableId = id
                    result.eventableType = type
                }
                "event_type" -> result.eventType = readNonNullString(reader)
                "read" -> result.isRead = readBoolean(reader)
                "user_id" -> result.userId = readLong(reader)
                "user_name" -> result.userName = readNonNullString(reader)
                "parent_forename" -> result.parentForename = readNonNullString(reader)
                "parent_surname" -> result.parentSurname = readNonNullString(reader)
                "student_forename" -> result.studentForename = readNonNullString(reader)
                "assignment_id" -> result.assignmentId = readLong(reader)
                "assignment_title" -> result.assignmentTitle = readNonNullString(reader)
                "assignment_type" -> result.assignmentType = readNonNullString(reader)
                "submission_id" -> result.submissionId = readLong(reader)
                "recipient_id" -> result.recipientId = readLong(reader)
                "created_at" -> result.createdAt = readDate(reader, DateFormats.queTime())
                "event_on" -> result.eventOn = readDate(reader, DateFormats.queDate())
                "send_to_type" -> result.sendToTypeRawData = readNonNullString(reader)
                "send_to_id" -> result.sendToId = readNonNullString(reader)
                "announcement_type" -> result.type = readNonNullString(reader)
                "category_id" -> result.categoryId = readLong(reader)
                "category" -> result.category = readNonNullString(reader)
                "message" -> result.message = readNonNullString(reader)
                "title" -> result.title = readNonNullString(reader)
                "is_public" -> result.isPublic = readBoolean(reader)
                "attachment_ids" -> result.attachmentIds = readLongList(reader)

                "notice" -> readNotice(reader, result)

                "teacher_id" -> result.teacherId = readLong(reader)
                "current_user_read" -> result.isCurrentUserRead = readBoolean(reader)
                "notification_id" -> result.id = readNonNullString(reader)
                "published_at" -> result.publishedAt = readDate(reader, DateFormats.queTime())
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return result
    }

    /**
     * Reads the nested notice into the entity that read passes in, which is never null there. Its
     * "id" goes to eventId, not entityId. The author object contributes only its "name", stored as
     * userName, which replaces any "user_name" read earlier.
     */
    private fun readNotice(reader: JsonReader, result: NotificationItem?) {

        // A notice that is not an object must be null; nextNull consumes it and throws for any
        // other token.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.nextNull()
            return
        }

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> result?.eventId = readLong(reader)
                "title" -> result?.title = readNonNullString(reader)
                "event_on" -> result?.eventOn = readDate(reader, DateFormats.queDate())
                "announcement_type" -> result?.type = readNonNullString(reader)
                "author" -> {
                    // The author may be null; its other keys are skipped.
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject()
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "name" -> result?.userName = readNonNullString(reader)
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        reader.nextNull()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
    }

    // ================================================
    //  Write

    override fun write(writer: JsonWriter, value: NotificationItem?) {

        // Local helper that builds the notice object from the same entity fields written at the
        // top level. Reading the output back therefore sets title, eventOn, type and userName to
        // the values they already held. An author object is always emitted.
        fun writeNotice(result: NotificationItem) {
            writer.beginObject()
            run {
                val id = result.eventId
                writer.name("id").value(id)
            }
            val title = result.title
            writer.name("title").value(title)
            writer.name("event_on")
            // event_on uses the date-only format here and at the top level, the same format
            // readNotice parses with.
            writeDate(writer, result.eventOn, DateFormats.queDate())

            val type = result.type
            writer.name("announcement_type").value(type)

            writer.name("author")
            writer.beginObject()
            writer.name("name").value(result.userName)
            writer.endObject()

            writer.endObject()
        }

        // A null entity becomes a JSON null. Otherwise the fixed key set below is written every
        // time, whatever the entity holds.
        if (value == null) writer.nullValue()
        else {
            val result = value
            writer.beginObject()

            val id = result.entityId
            writer.name("id").value(id)

            val eventableId = result.eventableId
            val eventableType = result.eventableType
            // Eventable is always written as an object, so reading it back takes the object branch
            // and restores both strings.
            writer.name("eventable").beginObject()
            writer.name("id").value(eventableId)
            writer.name("type").value(eventableType)
            writer.endObject()

            val eventType = result.eventType
            writer.name("event_type").value(eventType)

            val read = result.isRead
            writer.name("read").value(read)

            val userId = result.userId
            writer.name("user_id").value(userId)
            val userName = result.userName
            writer.name("user_name").value(userName)
            val parentForename = result.parentForename
            writer.name("parent_forename").value(parentForename)
            val parentSurname = result.parentSurname
            writer.name("parent_surname").value(parentSurname)
            val studentForename = result.studentForename
            writer.name("student_forename").value(studentForename)
            val assignmentId = result.assignmentId
            writer.name("assignment_id").value(assignmentId)
            val assignmentTitle = result.assignmentTitle
            writer.name("assignment_title").value(assignmentTitle)
            val assignmentType = result.assignmentType
            writer.name("assignment_type").value(assignmentType)
            val submissionId = result.submissionId
            writer.name("submission_id").value(submissionId)
            val recipientId = result.recipientId
            writer.name("recipient_id").value(recipientId)

            val createdAt = result.createdAt
            writer.name("created_at")
            // created_at and published_at use the time format and event_on the date format, the
            // same pairing that read applies, so written dates parse on the way back.
            writeDate(writer, createdAt, DateFormats.queTime())

            writer.name("event_on")
            writeDate(writer, result.eventOn, DateFormats.queDate())

            run {
                val sendToTypeRawData = result.sendToTypeRawData
                writer.name("send_to_type").value(sendToTypeRawData)
            }
            val sendToId = result.sendToId
            writer.name("send_to_id").value(sendToId)
            val announcementType = result.type
            writer.name("announcement_type").value(announcementType)
            val categoryId = result.categoryId
            writer.name("category_id").value(categoryId)
            val category = result.category
            writer.name("category").value(category)
            val message = result.message
            writer.name("message").value(message)
            val title = result.title
            writer.name("title").value(title)
            val isPublic = result.isPublic
            writer.name("is_public").value(isPublic)

            writer.name("attachment_ids")
            writeLongList(writer, result.attachmentIds)

            val teacherId = result.teacherId
            writer.name("teacher_id").value(teacherId)
            val currentUserRead = result.isCurrentUserRead
            writer.name("current_user_read").value(currentUserRead)

            writer.name("published_at")
            writeDate(writer, result.publishedAt, DateFormats.queTime())

            // The notice comes last, so on reading back its shared fields are applied last; they
            // carry the same values, so nothing changes.
            writer.name("notice")
            writeNotice(result)

            writer.endObject()
        }

    }

    // ================================================

    companion object {

    }
}
