/*
 * Maps a tray to and from a JSON object. read starts from an empty title and an empty task-id
 * list, overwrites each field whose key appears and skips the rest. writeTray emits the same four
 * keys, and write casts the untyped value to reach it.
 */
package app.belvevia.json

import app.json.adapters.BaseAdapter
import uk.co.pelrevan.android.models.BelveViaTray
import java.util.ArrayList
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class BelveViaTrayAdapter : BaseAdapter<Any?>() {
    private fun applyDefaults(tray: BelveViaTray) {
        tray.title = ""
        // A new list means a tray whose JSON lacks task_ids still has an empty, non-null list.
        tray.taskIds = ArrayList()
    }

    override fun read(reader: JsonReader): BelveViaTray? {
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            // Only a real null token is consumed, which leaves the reader past the value.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }

        val tray = BelveViaTray()
        applyDefaults(tray)

        reader.beginObject()
        while (reader.hasNext()) {
            // id and belveViaId get no default, so a missing key leaves whatever the constructor
            // set.
            when (reader.nextName()) {
                "id" -> tray.id = readLong(reader)
                "spelling_test_id" -> tray.belveViaId = readLong(reader)
                "title" -> tray.title = readNonNullString(reader)
                "task_ids" -> tray.taskIds = readLongList(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return tray
    }

    fun writeTray(writer: JsonWriter, tray: BelveViaTray?) {
        if (tray == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        writer.name("id").value(tray.id)
        writer.name("title").value(tray.title)
        writer.name("spelling_test_id").value(tray.belveViaId)
        writer.name("task_ids")
        // The list goes through writeLongList, the counterpart of the readLongList used for this
        // key in read.
        writeLongList(writer, tray.taskIds)

        writer.endObject()
    }

    override fun write(out: JsonWriter, value: Any?) =
            writeTray(out, value as BelveViaTray?)

    companion object
}
