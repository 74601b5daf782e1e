package app.json.adapters

import uk.co.pelrevan.android.db.entities.ToDoItem
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ToDoItemAdapter : BaseAdapter<ToDoItem>() {
    override fun read(reader: JsonReader): ToDoItem? {
        var value: ToDoItem? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = ToDoItem.create()
            reader.beginObject()
            while (reader.hasNext()) {
                // Several keys map to differently named properties: class_task_description to
                // desc, class_task_type to type, recurring_parent_id to recurringParentTaskId, and
                // has_attachments to isWithAttachments. Renaming one side means changing the
                // matching line in writeToDoItem as well.
                when (reader.nextName()) {
                    "due_minute" -> value.dueMinute = readBoxedInteger(reader)
                    "subject" -> value.subject = readNonNullString(reader)
                    "class_task_description" -> value.desc = readNonNullString(reader)
                    "submission_status" -> value.submissionStatus = readNonNullString(reader)
                    "recurring_interval_type" -> value.recurringIntervalType = readNonNullString(
                        reader)
                    "completed" -> value.isCompleted = readBoolean(reader)
                    "custom" -> value.custom = readBoolean(reader)
                    "due_on" -> value.dueOn = readDate(reader, DateFormats.dateFormat())
                    "teacher_id" -> value.teacherId = readLong(reader)
                    "student_id" -> value.studentId = readLong(reader)
                    "class_group_name" -> value.classGroupName = readNonNullString(reader)
                    "class_task_title" -> value.classTaskTitle = readNonNullString(reader)
                    "submission_type" -> value.submissionType = readNonNullString(reader)
                    "has_attachments" -> value.isWithAttachments = readBoolean(reader)
                    "user_id" -> value.userId = readLong(reader)
                    "teacher_name" -> value.teacherName = readNonNullString(reader)
                    "id" -> value.id = readLong(reader)
                    "title" -> value.title = readNonNullString(reader)
                    "created_by_parent_id" -> value.createdByParentId = readLong(reader)
                    "recurring_parent_id" -> value.recurringParentTaskId = readLong(reader)
                    "recurring" -> value.recurring = readBoolean(reader)
                    "recurring_stop_on" -> value.recurringStopOn = readDate(reader, DateFormats.dateFormat())
                    "class_task_id" -> value.classTaskId = readLong(reader)
                    "class_task_type" -> value.type = readNonNullString(reader)
                    "due_hour" -> value.dueHour = readBoxedInteger(reader)
                    else -> reader.skipValue()
                }
            }
            // endObject needs every value in the object to have been consumed, which the skipValue
            // branch ensures for unknown keys.
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }
        return value
    }

    fun writeToDoItem(writer: JsonWriter, value: ToDoItem?) {
        if (value != null) {
            writer.beginObject()
            // Keys are written in a fixed order unrelated to the read order; read matches by name,
            // so order does not affect a round trip.
            writer.name("id").value(value.id)
            writer.name("title").value(value.title)
            writer.name("class_task_title").value(value.classTaskTitle)
            writer.name("class_task_type").value(value.type)
            writer.name("class_task_description").value(value.desc)
            writer.name("class_task_id").value(value.classTaskId)
            writer.name("completed").value(value.isCompleted)
            writer.name("created_by_parent_id").value(value.createdByParentId)
            writer.name("user_id").value(value.userId)
            writer.name("teacher_id").value(value.teacherId)
            writer.name("teacher_name").value(value.teacherName)
            writer.name("student_id").value(value.studentId)
            writer.name("class_group_name").value(value.classGroupName)
            writer.name("subject").value(value.subject)
            writer.name("due_on")
            // dueOn holds the raw value from readDate and goes back through writeDate with the
            // same DateFormats.dateFormat pattern, as recurringStopOn does below.
            writeDate(writer, value.dueOn, DateFormats.dateFormat())
            writer.name("due_hour").value(value.dueHour)
            writer.name("due_minute").value(value.dueMinute)
            writer.name("custom").value(value.custom)
            writer.name("recurring").value(value.recurring)
            writer.name("recurring_interval_type").value(value.recurringIntervalType)
            writer.name("recurring_stop_on")
            writeDate(writer, value.recurringStopOn, DateFormats.dateFormat())
            writer.name("recurring_parent_id").value(value.recurringParentTaskId)
            writer.name("submission_status").value(value.submissionStatus)
            writer.name("submission_type").value(value.submissionType)
            writer.name("has_attachments").value(value.isWithAttachments)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    /**
     * write only delegates, so both entry points produce identical output.
     */
    override fun write(writer: JsonWriter, value: ToDoItem?) {
        writeToDoItem(writer, value)
    }

    companion object
}
