/*
 * Converts a tray task to and from JSON. read starts from empty strings for the four text fields,
 * so absent keys give empty strings rather than null. It then fills each field whose key it finds
 * and skips the others. writeTask writes all six keys back, and write casts its untyped value to
 * reach it.
 */
package app.belvevia.json

import app.json.adapters.BaseAdapter
import uk.co.pelrevan.android.models.BelveViaTrayTask
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class BelveViaTrayTaskAdapter : BaseAdapter<Any?>() {
    private fun applyDefaults(task: BelveViaTrayTask) {
        task.text = ""
        task.definition = ""
        task.sentence = ""
        task.fileUrl = ""
    }

    override fun read(reader: JsonReader): BelveViaTrayTask? {
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }

        val task = BelveViaTrayTask()
        applyDefaults(task)

        reader.beginObject()
        while (reader.hasNext()) {
            // id and trayId get no default, so a missing key leaves what the constructor set. The
            // spelling_test_id key fills trayId, and writeTask writes trayId under the same key,
            // so reading and writing stay in step.
            when (reader.nextName()) {
                "id" -> task.id = readLong(reader)
                "text" -> task.text = readNonNullString(reader)
                "spelling_test_id" -> task.trayId = readLong(reader)
                "definition" -> task.definition = readNonNullString(reader)
                "sentence" -> task.sentence = readNonNullString(reader)
                "file_url" -> task.fileUrl = readNonNullString(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return task
    }

    fun writeTask(writer: JsonWriter, task: BelveViaTrayTask?) {
        if (task == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        // Every field is written on each call, including empty strings that came from the
        // defaults.
        writer.name("id").value(task.id)
        writer.name("text").value(task.text)
        writer.name("spelling_test_id").value(task.trayId)
        writer.name("definition").value(task.definition)
        writer.name("sentence").value(task.sentence)
        writer.name("file_url").value(task.fileUrl)

        writer.endObject()
    }

    override fun write(out: JsonWriter, value: Any?) =
            writeTask(out, value as BelveViaTrayTask?)

    companion object
}
