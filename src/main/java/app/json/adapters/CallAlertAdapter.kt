/*
 * Maps an on-call alert between JSON and a CallAlert entity. The read path walks the top-level
 * object and hands the three person objects (assignee, submitter, student) to private helpers,
 * which flatten each into an id field and a name field on the alert. The write path mirrors this
 * and rebuilds each person as a nested object. Keys may arrive in any order and unknown keys are
 * skipped. A key that appears twice keeps its last value, because each occurrence simply reassigns
 * the field. created_at is parsed and written with the same timestamp format, so it round-trips
 * through one pattern.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.CallAlert

class CallAlertAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): CallAlert? {
        var alert: CallAlert? = null

        // A JSON null is consumed and gives a null alert; a non-object token makes beginObject
        // throw.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        } else {
            alert = CallAlert()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> alert.id = readLong(reader)
                    "created_at" -> alert.createdAt = readDate(reader, DateFormats.timestampFormat())
                    "assignee" -> readAssignee(reader, alert)
                    "submitter" -> readSubmitter(reader, alert)
                    "student" -> readStudent(reader, alert)
                    "location" -> alert.location = readNonNullString(reader)
                    "additional_info" -> alert.additionalInfo = readNonNullString(reader)
                    "status" -> alert.status = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        }

        return alert
    }

    /**
     * Collects id and name locally and assigns them only after the value is consumed. A null
     * assignee, or an object missing either key, leaves id 0 and name "". nextNull throws if the
     * value is neither an object nor null.
     */
    private fun readAssignee(reader: JsonReader, alert: CallAlert) {
        var id: Long = 0
        var name = ""

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> id = readLong(reader)
                    "name" -> name = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        } else {
            reader.nextNull()
        }

        alert.assigneeId = id
        alert.assigneeName = name
    }

    /**
     * Same flattening as readAssignee, applied to the submitter fields.
     */
    private fun readSubmitter(reader: JsonReader, alert: CallAlert) {
        var id: Long = 0
        var name = ""

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> id = readLong(reader)
                    "name" -> name = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        } else {
            reader.nextNull()
        }

        alert.submitterId = id
        alert.submitterName = name
    }

    /**
     * Same flattening for the student. CallAlertEventAdapter relies on this to recover studentName
     * from a nested on_call_request object.
     */
    private fun readStudent(reader: JsonReader, alert: CallAlert) {
        var id: Long = 0
        var name = ""

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> id = readLong(reader)
                    "name" -> name = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        } else {
            reader.nextNull()
        }

        alert.studentId = id
        alert.studentName = name
    }

    fun writeCallAlert(writer: JsonWriter, alert: CallAlert?) {
        if (alert != null) {
            writer.beginObject()
            writer.name("id").value(alert.id)
            writer.name("created_at")
            writeDate(writer, alert.createdAt, DateFormats.timestampFormat())
            // Person objects are always written, even when their ids are 0, so an alert read from
            // {"assignee": null} is written back as {"assignee": {"id": 0, "name": ""}}.
            writer.name("assignee")
            writeAssignee(writer, alert)
            writer.name("submitter")
            writeSubmitter(writer, alert)
            writer.name("student")
            writeStudent(writer, alert)
            writer.name("location").value(alert.location)
            writer.name("additional_info").value(alert.additionalInfo)
            writer.name("status").value(alert.status)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    private fun writeAssignee(writer: JsonWriter, alert: CallAlert) {
        writer.beginObject()
        writer.name("id").value(alert.assigneeId)
        writer.name("name").value(alert.assigneeName)
        writer.endObject()
    }

    private fun writeSubmitter(writer: JsonWriter, alert: CallAlert) {
        writer.beginObject()
        writer.name("id").value(alert.submitterId)
        writer.name("name").value(alert.submitterName)
        writer.endObject()
    }

    private fun writeStudent(writer: JsonWriter, alert: CallAlert) {
        writer.beginObject()
        writer.name("id").value(alert.studentId)
        writer.name("name").value(alert.studentName)
        writer.endObject()
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // A value that is not a CallAlert makes the cast throw ClassCastException.
        writeCallAlert(writer, value as CallAlert?)
    }

    companion object

}
