/*
 * Converts NotificationPreference to and from a JSON object with Gson's streaming reader and
 * writer. Reading starts from the model's defaults and overwrites one field per known key, so
 * absent keys keep their default values. Writing emits all 26 keys, the same set that reading
 * recognises, so a written object reads back with the same values. A JSON null maps to a null
 * preference in both directions.
 */
package app.settings.json

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.NotificationPreference

internal class NotificationPreferenceAdapter : BaseAdapter<Any?>() {

    /**
     * Returns null for a JSON null, after consuming it, or a populated preference for an object.
     */
    override fun read(reader: JsonReader): NotificationPreference? {
        var preference: NotificationPreference? = null

        // Any token other than NULL is treated as an object start. An array or a primitive here
        // makes beginObject throw.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            // Starting from the defaults means an empty object {} yields a full default preference
            // rather than null.
            preference = NotificationPreference.createDefault()

            reader.beginObject()

            // Each pass consumes one name and its value. If a key appears twice, the later value
            // wins.
            while (reader.hasNext()) {
                // Unknown names fall through to skipValue, which consumes their whole value,
                // nested or not, so the reader stays aligned on the next name.
                when (reader.nextName()) {

                    "id" -> preference.id = readLong(reader)
                    "email_grade" -> preference.isEmailGrade = readBoolean(reader)
                    "email_notices" -> preference.isEmailNotices = readBoolean(reader)
                    "email_behaviour_assignment" -> preference.isEmailBehaviourAssignment = readBoolean(reader)
                    "email_comment_on_task" -> preference.isEmailCommentOnTask = readBoolean(reader)
                    "email_task_not_submitted" -> preference.isEmailTaskNotSubmitted = readBoolean(reader)
                    "email_after_school_reminder" -> preference.isEmailAfterSchoolReminder = readBoolean(reader)
                    "email_before_school_reminder" -> preference.isEmailBeforeSchoolReminder = readBoolean(reader)
                    "email_homework_published" -> preference.isEmailHomeworkPublished = readBoolean(reader)
                    "email_homework_due_today" -> preference.isEmailHomeworkDueToday = readBoolean(reader)
                    "email_detention" -> preference.isEmailDetention = readBoolean(reader)
                    "email_discussion_comment" -> preference.isEmailDiscussionComment = readBoolean(reader)
                    "email_digest_daily" -> preference.isEmailDigestDaily = readBoolean(reader)
                    "email_digest_weekly" -> preference.isEmailDigestWeekly = readBoolean(reader)

                    "push_grade" -> preference.isPushGrade = readBoolean(reader)
                    "push_notices" -> preference.isPushNotices = readBoolean(reader)
                    "push_behaviour_assignment" -> preference.isPushBehaviourAssignment = readBoolean(reader)
                    "push_comment_on_task" -> preference.isPushCommentOnTask = readBoolean(reader)
                    "push_task_not_submitted" -> preference.isPushTaskNotSubmitted = readBoolean(reader)
                    "push_after_school_reminder" -> preference.isPushAfterSchoolReminder = readBoolean(reader)
                    "push_before_school_reminder" -> preference.isPushBeforeSchoolReminder = readBoolean(reader)
                    "push_homework_published" -> preference.isPushHomeworkPublished = readBoolean(reader)
                    "push_homework_due_today" -> preference.isPushHomeworkDueToday = readBoolean(reader)
                    "push_detention" -> preference.isPushDetention = readBoolean(reader)
                    "push_discussion_comment" -> preference.isPushDiscussionComment = readBoolean(reader)
                    "push_marketing_updates" -> preference.isPushMarketingUpdates = readBoolean(reader)

                    else -> reader.skipValue()
                }
            }

            // Consumes the closing brace so the caller's reader continues after this object.
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            // Consuming the null keeps the stream position consistent with the object branch.
            reader.nextNull()
        }

        return preference
    }

    /**
     * Writes every field in a fixed order: id, then the 13 email flags, then the 12 push flags. A
     * null preference becomes a JSON null.
     */
    fun writePreference(writer: JsonWriter, preference: NotificationPreference?) {
        if (preference != null) {
            writer.beginObject()

            // The id is written as a number, matching the readLong used when reading.
            writer.name("id").value(preference.id)
            writer.name("email_grade").value(preference.isEmailGrade)
            writer.name("email_notices").value(preference.isEmailNotices)
            writer.name("email_behaviour_assignment").value(preference.isEmailBehaviourAssignment)
            writer.name("email_comment_on_task").value(preference.isEmailCommentOnTask)
            writer.name("email_task_not_submitted").value(preference.isEmailTaskNotSubmitted)
            writer.name("email_after_school_reminder").value(preference.isEmailAfterSchoolReminder)
            writer.name("email_before_school_reminder").value(preference.isEmailBeforeSchoolReminder)
            writer.name("email_homework_published").value(preference.isEmailHomeworkPublished)
            writer.name("email_homework_due_today").value(preference.isEmailHomeworkDueToday)
            writer.name("email_detention").value(preference.isEmailDetention)
            writer.name("email_discussion_comment").value(preference.isEmailDiscussionComment)
            writer.name("email_digest_daily").value(preference.isEmailDigestDaily)
            writer.name("email_digest_weekly").value(preference.isEmailDigestWeekly)

            // The push group has marketing_updates where the email group has the two digest flags,
            // so the groups differ in size.
            writer.name("push_grade").value(preference.isPushGrade)
            writer.name("push_notices").value(preference.isPushNotices)
            writer.name("push_behaviour_assignment").value(preference.isPushBehaviourAssignment)
            writer.name("push_comment_on_task").value(preference.isPushCommentOnTask)
            writer.name("push_task_not_submitted").value(preference.isPushTaskNotSubmitted)
            writer.name("push_after_school_reminder").value(preference.isPushAfterSchoolReminder)
            writer.name("push_before_school_reminder").value(preference.isPushBeforeSchoolReminder)
            writer.name("push_homework_published").value(preference.isPushHomeworkPublished)
            writer.name("push_homework_due_today").value(preference.isPushHomeworkDueToday)
            writer.name("push_detention").value(preference.isPushDetention)
            writer.name("push_discussion_comment").value(preference.isPushDiscussionComment)
            writer.name("push_marketing_updates").value(preference.isPushMarketingUpdates)

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    /**
     * The unchecked cast throws if handed anything other than a NotificationPreference or null.
     */
    override fun write(writer: JsonWriter, `object`: Any?) {
        writePreference(writer, `object` as NotificationPreference?)
    }

    companion object
}
