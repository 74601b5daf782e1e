/*
 * Converts a SubmissionEvent to and from JSON with Gson, built on BaseAdapter's coercing readers.
 * read starts from SubmissionEvent.createBlank(), assigns the keys present, skips unknown ones and
 * hands the nested origin object to readOrigin. writeSubmissionEvent emits every field and hands
 * origin to writeOrigin. Dates go through DateFormats.formats.hostDate in both directions and are
 * held as epoch milliseconds. The event text is a single field, content, which is read from any of
 * three keys and written under all three.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.SubmissionEvent

class SubmissionEventAdapter : BaseAdapter<Any?>() {

    /**
     * Assigns all four origin fields even when origin is null or lacks keys, so missing parts
     * reset to 0 or the empty string instead of keeping earlier values. Example:
     * {"id":7,"points":3} gives originId 7, originPoints 3, originBadgeId 0 and the POINTS label.
     */
    private fun readOrigin(reader: JsonReader, submissionEvent: SubmissionEvent) {
        var originId: Long = 0
        var badgeId: Long = 0
        var originPoints: Int = 0
        var kudosType = ""
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    // kudosType follows whichever of badge_id and points comes last in the stream.
                    // An object holding both gets the label of the second one, while both numbers
                    // are kept.
                    ORIGIN_BADGE_ID -> {
                        badgeId = readLong(reader)
                        kudosType = SubmissionEvent.OriginType.BADGE.label
                    }
                    // This "id" is the origin's own id. It has the same text as ENTITY_ID but is
                    // matched only inside the origin object.
                    ORIGIN_ID -> originId = readLong(reader)
                    ORIGIN_POINTS -> {
                        originPoints = readInt(reader)
                        kudosType = SubmissionEvent.OriginType.POINTS.label
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            // Apart from an object, the origin value must be null, because nextNull throws for any
            // other token.
            reader.nextNull()
        }
        submissionEvent.originId = originId
        submissionEvent.originBadgeId = badgeId
        submissionEvent.originPoints = originPoints
        submissionEvent.kudosType = kudosType
    }

    override fun read(reader: JsonReader): SubmissionEvent? {
        var fileRead: SubmissionEvent? = null
        if (reader.peek() != null &&
                (reader.peek() != JsonToken.NULL)) {
            fileRead = SubmissionEvent.createBlank()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    ENTITY_ID -> {
                        fileRead.entityId = readLong(reader)
                    }
                    ASSIGNMENT_ID -> {
                        fileRead.assignmentId = readLong(reader)
                    }
                    SUBMISSION_ID -> {
                        fileRead.submissionId = readLong(reader)
                    }
                    USER_ID -> {
                        fileRead.userId = readLong(reader)
                    }
                    TEACHER_ID -> {
                        fileRead.teacherId = readLong(reader)
                    }
                    // content, text and complete_online_text all fill the same field, so when
                    // several are present the last one in the stream wins.
                    CONTENT,
                    TEXT -> {
                        fileRead.content = readNonNullString(reader)
                    }
                    EVENT_TYPE -> {
                        fileRead.eventType = readNonNullString(reader)
                    }
                    CREATED_AT -> {
                        // A date string that neither hostDate nor the fallback format can parse is
                        // stored as 0.
                        fileRead.createdAt = readDate(reader, DateFormats.formats.hostDate)
                    }
                    UPDATED_AT -> {
                        fileRead.updatedAt = readDate(reader, DateFormats.formats.hostDate)
                    }
                    COMPLETE_ONLINE_TEXT -> {
                        fileRead.content = readNonNullString(reader)
                    }
                    ATTACHMENT_IDS -> {
                        // A present but unusable value sets an empty list, since readLongList
                        // never returns null. An absent key leaves whatever createBlank set.
                        fileRead.setAttachmentIds(readLongList(reader))
                    }
                    USER_ATTACHMENT_IDS -> {
                        fileRead.setUserAttachmentIds(readLongList(reader))
                    }
                    ORIGIN -> {
                        // readOrigin consumes the whole origin value itself and writes directly
                        // into fileRead.
                        readOrigin(reader, fileRead)
                    }
                    SHARED_SUBMISSION_COMMENT_ID -> {
                        fileRead.sharedSubmissionCommentId = readLong(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        }
        return fileRead
    }

    /**
     * Writes content three times, under content, text and complete_online_text, and read maps each
     * of them back to content.
     */
    fun writeSubmissionEvent(jsonWriter: JsonWriter, submissionEvent: SubmissionEvent?) {
        submissionEvent?.run {
            jsonWriter.beginObject()
            jsonWriter.name(ENTITY_ID).value(entityId)
            jsonWriter.name(TEACHER_ID).value(teacherId)
            jsonWriter.name(USER_ID).value(userId)
            jsonWriter.name(ASSIGNMENT_ID).value(assignmentId)
            jsonWriter.name(SUBMISSION_ID).value(submissionId)
            jsonWriter.name(CONTENT).value(content)
            jsonWriter.name(TEXT).value(content)
            jsonWriter.name(EVENT_TYPE).value(eventType)
            jsonWriter.name(CREATED_AT)
            // Dates are written as hostDate text, which read parses with the same format, so a
            // timestamp comes back only to the precision that format keeps.
            writeDate(jsonWriter, createdAt, DateFormats.formats.hostDate)
            jsonWriter.name(UPDATED_AT)
            writeDate(jsonWriter, updatedAt, DateFormats.formats.hostDate)
            jsonWriter.name(COMPLETE_ONLINE_TEXT).value(content)
            jsonWriter.name(ATTACHMENT_IDS)
            writeLongList(jsonWriter, getAttachmentIds())
            jsonWriter.name(USER_ATTACHMENT_IDS)
            writeLongList(jsonWriter, getUserAttachmentIds())
            jsonWriter.name(ORIGIN)
            writeOrigin(jsonWriter, submissionEvent)
            jsonWriter.name(SHARED_SUBMISSION_COMMENT_ID).value(sharedSubmissionCommentId)
            jsonWriter.endObject()
        } ?: jsonWriter.nullValue()
    }

    /**
     * Reverses readOrigin. An originId that is null, 0 or below writes JSON null, which readOrigin
     * turns back into zeros and an empty kudosType. Otherwise it writes the id plus at most one of
     * points or badge_id, chosen by kudosType; a kudosType matching neither label writes the id
     * alone. Example: originId 7 with the POINTS label writes {"id":7,"points":N}.
     */
    private fun writeOrigin(jsonWriter: JsonWriter, submissionEvent: SubmissionEvent) {
        val originId = submissionEvent.originId ?: 0L
        if (originId > 0) {
            jsonWriter.beginObject()
            jsonWriter.name(ORIGIN_ID).value(originId)
            if (submissionEvent.kudosType == SubmissionEvent.OriginType.POINTS.label) {
                jsonWriter.name(ORIGIN_POINTS)
                    .value(submissionEvent.originPoints)
            } else if (submissionEvent.kudosType == SubmissionEvent.OriginType.BADGE.label) {
                jsonWriter.name(ORIGIN_BADGE_ID)
                    .value(submissionEvent.originBadgeId)
            }
            jsonWriter.endObject()
        } else {
            jsonWriter.nullValue()
        }
    }

    /**
     * The value must be a SubmissionEvent or null for this cast to succeed.
     */
    override fun write(out: JsonWriter, value: Any?) {
        writeSubmissionEvent(out, value as SubmissionEvent?)
    }

    companion object {
        private const val ATTACHMENT_IDS = "attachment_ids"
        private const val COMPLETE_ONLINE_TEXT = "complete_online_text"
        private const val USER_ATTACHMENT_IDS = "user_attachment_ids"
        private const val ASSIGNMENT_ID = "assignment_id"
        private const val CONTENT = "content"
        private const val CREATED_AT = "created_at"
        private const val SUBMISSION_ID = "submission_id"
        private const val EVENT_TYPE = "event_type"
        private const val ENTITY_ID = "id"
        private const val TEACHER_ID = "teacher_id"
        private const val TEXT = "text"
        private const val USER_ID = "user_id"
        private const val ORIGIN = "origin"
        private const val ORIGIN_ID = "id"
        private const val ORIGIN_POINTS = "points"
        private const val ORIGIN_BADGE_ID = "badge_id"
        private const val SHARED_SUBMISSION_COMMENT_ID = "shared_submission_comment_id"
        private const val UPDATED_AT = "updated_at"
    }

}
