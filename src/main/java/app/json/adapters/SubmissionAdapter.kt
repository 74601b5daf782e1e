/*
 * Maps a student's assignment submission between JSON and a Submission entity. Reading starts from
 * a default submission and overwrites fields as their keys appear, so absent keys keep the default
 * values and unknown keys are skipped. Id lists go through the entity's setters: long lists for
 * events, comments and versions, and string lists for questions and tasks. Writing emits one fixed
 * set of keys in a fixed order. The two sides differ for the assignment id: seven different keys
 * are read into it, but only homework_id is written.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.Submission

class SubmissionAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): Submission? {
        var submission: Submission? = null

        // A JSON null is consumed and gives a null submission; any other non-object token makes
        // beginObject throw.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        } else {
            submission = Submission.createDefault()
            reader.beginObject()

            while (reader.hasNext()) {
                // Each key reassigns its field, so when several assignment keys appear the last
                // one in the object wins: {"homework_id": 5, "quiz_id": 9} gives assignmentId 9.
                when (reader.nextName()) {
                    "id" -> submission.id = readLong(reader)
                    "homework_id" -> submission.assignmentId = readLong(reader)
                    "student_id" -> submission.studentId = readLong(reader)
                    "student_name" -> submission.studentName = readNonNullString(reader)
                    "student_avatar" -> submission.studentAvatar = readNonNullString(reader)
                    "grading_comment" -> submission.gradingComment = readNonNullString(reader)
                    "grade" -> submission.grade = readNonNullString(reader)
                    "completed" -> submission.isCompleted = readBoolean(reader)
                    "overdue" -> submission.isOverdue = readBoolean(reader)
                    "marked" -> submission.isMarked = readBoolean(reader)
                    "handed_in_on" -> submission.handedInOn = readDate(reader, DateFormats.dateFormat())
                    "grade_sent" -> submission.isGradeSent = readBoolean(reader)
                    "completion_state" -> submission.completionState = readNonNullString(reader)
                    "status" -> submission.status = readNonNullString(reader)
                    "created_at" -> submission.createdAt = readDate(reader, DateFormats.timestampFormat())
                    "updated_at" -> submission.updatedAt = readDate(reader, DateFormats.timestampFormat())
                    "event_ids" -> submission.setEventIds(readLongList(reader))
                    "comment_ids" -> submission.setCommentIds(readLongList(reader))
                    "version_ids" -> submission.setVersionIds(readLongList(reader))
                    "question_ids" -> submission.setQuestionIds(readStringList(reader))
                    "task_ids" -> submission.setTaskIds(readStringList(reader))

                    // Every assignment kind's id is stored as the assignment id
                    "differentiated_homework_id" -> submission.assignmentId = readLong(reader)
                    "class_test_id" -> submission.assignmentId = readLong(reader)
                    "quiz_id" -> submission.assignmentId = readLong(reader)
                    "classwork_id" -> submission.assignmentId = readLong(reader)
                    "flexible_task_id" -> submission.assignmentId = readLong(reader)
                    "spelling_test_id" -> submission.assignmentId = readLong(reader)

                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        }

        return submission
    }

    fun writeSubmission(writer: JsonWriter, submission: Submission?) {
        if (submission != null) {
            writer.beginObject()
            writer.name("id").value(submission.id)
            // Whatever key the id came from, it is written back as homework_id. A submission read
            // from {"quiz_id": 9} is written as {"homework_id": 9}, and the kind of assignment is
            // not carried in the output.
            writer.name("homework_id").value(submission.assignmentId)
            writer.name("student_id").value(submission.studentId)
            writer.name("student_name").value(submission.studentName)
            writer.name("student_avatar").value(submission.studentAvatar)
            writer.name("grading_comment").value(submission.gradingComment)
            writer.name("grade").value(submission.grade)
            writer.name("completed").value(submission.isCompleted)
            writer.name("overdue").value(submission.isOverdue)
            writer.name("marked").value(submission.isMarked)
            // handed_in_on uses the date format, while created_at and updated_at use the timestamp
            // format. These match the formats read uses for the same keys, so each date
            // round-trips through one pattern.
            writer.name("handed_in_on")
            writeDate(writer, submission.handedInOn, DateFormats.dateFormat())
            writer.name("grade_sent").value(submission.isGradeSent)
            writer.name("completion_state").value(submission.completionState)
            writer.name("status").value(submission.status)
            writer.name("created_at")
            writeDate(writer, submission.createdAt, DateFormats.timestampFormat())
            writer.name("updated_at")
            writeDate(writer, submission.updatedAt, DateFormats.timestampFormat())
            // The list writers match the reader's element types: long for event, comment and
            // version ids, and string for question and task ids.
            writer.name("event_ids")
            writeLongList(writer, submission.getEventIds())
            writer.name("comment_ids")
            writeLongList(writer, submission.getCommentIds())
            writer.name("version_ids")
            writeLongList(writer, submission.getVersionIds())
            writer.name("question_ids")
            writeStringList(writer, submission.getQuestionIds())
            writer.name("task_ids")
            writeStringList(writer, submission.getTaskIds())
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // A value of any other type makes the cast throw ClassCastException.
        writeSubmission(writer, value as Submission?)
    }

    companion object

}
