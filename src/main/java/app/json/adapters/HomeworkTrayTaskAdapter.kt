/*
 * Maps homework tray tasks to and from Gson's streaming JSON. read takes id, description and
 * attachment_ids from an object, and writeTask, which write delegates to, writes the same three
 * keys back.
 */
package app.json.adapters

import java.util.ArrayList
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class HomeworkTrayTaskAdapter : BaseAdapter<HomeworkTrayTask>() {
    /**
     * Gives description an empty string and attachments an empty list before parsing, so both stay
     * non-null when their keys are absent.
     */
    private fun initDefaults(task: HomeworkTrayTask) {
        task.description = ""
        task.setAttachmentIds(ArrayList())
    }

    override fun read(reader: JsonReader): HomeworkTrayTask? {
        var value: HomeworkTrayTask? = null
        // Any token other than JSON null is treated as the start of an object; beginObject throws
        // if it is something else, such as an array or a number.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = HomeworkTrayTask()
            initDefaults(value)
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "description" -> value.description = readNonNullString(reader)
                    "attachment_ids" -> value.setAttachmentIds(readLongList(reader))
                    "id" -> value.id = readLong(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }
        return value
    }

    /**
     * A null task is written as JSON null, the counterpart of the null branch in read.
     */
    fun writeTask(writer: JsonWriter, value: HomeworkTrayTask?) {
        if (value != null) {
            writer.beginObject()
            writer.name("id").value(value.id)
            writer.name("description").value(value.description)
            writer.name("attachment_ids")
            writeLongList(writer, value.attachmentIds)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: HomeworkTrayTask?) {
        writeTask(writer, value)
    }

    companion object
}
