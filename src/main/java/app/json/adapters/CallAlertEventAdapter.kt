/*
 * Maps an alert notification event to and from JSON, reusing a CallAlertAdapter for the nested
 * on_call_request object. Reading keeps only the nested alert's id and student name on the event.
 * Writing rebuilds a fresh CallAlert from those two values and lets the alert adapter write it, so
 * the remaining alert fields come out with whatever a new CallAlert holds.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.models.CallAlertEvent

class CallAlertEventAdapter : BaseAdapter<Any?>() {

    private val alertAdapter = CallAlertAdapter()

    override fun read(reader: JsonReader): CallAlertEvent? {
        var event: CallAlertEvent? = null

        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        } else {
            event = CallAlertEvent()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> event.notificationId = readLong(reader)
                    "created_at" -> event.createdAt = readDate(reader, DateFormats.timestampFormat())
                    "on_call_request" -> readOnCallRequest(reader, event)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        }

        return event
    }

    /**
     * If on_call_request is null, the alert adapter consumes it and returns null, and entityId and
     * studentName keep their existing values.
     */
    private fun readOnCallRequest(reader: JsonReader, event: CallAlertEvent) {
        val alert = alertAdapter.read(reader)
        if (alert != null) {
            event.entityId = alert.id
            event.studentName = alert.studentName
        }
    }

    fun writeCallAlertEvent(writer: JsonWriter, event: CallAlertEvent?) {
        if (event != null) {
            writer.beginObject()
            writer.name("id").value(event.notificationId)
            writer.name("created_at")
            writeDate(writer, event.createdAt, DateFormats.timestampFormat())
            writer.name("on_call_request")
            writeOnCallRequest(writer, event)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    private fun writeOnCallRequest(writer: JsonWriter, event: CallAlertEvent?) {
        if (event != null) {
            // studentName is emitted inside the nested student object, where readStudent picks it
            // up again, so entityId and studentName both survive a write followed by a read.
            val alert = CallAlert()
            alert.id = event.entityId
            alert.studentName = event.studentName
            alertAdapter.writeCallAlert(writer, alert)
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeCallAlertEvent(writer, value as CallAlertEvent?)
    }

    companion object

}
