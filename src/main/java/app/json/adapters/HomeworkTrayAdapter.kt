/*
 * Converts homework trays between Gson's streaming JSON tokens and HomeworkTray entities. read
 * seeds a new tray with defaults and then overwrites fields from whichever known keys appear.
 * writeTray, which write delegates to, emits the same four keys, so id, title, description and
 * task_ids survive a read followed by a write.
 */
package app.json.adapters

import java.util.ArrayList
import uk.co.pelrevan.android.db.entities.HomeworkTray
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class HomeworkTrayAdapter : BaseAdapter<HomeworkTray>() {
    /**
     * Runs before any key is read, so a payload without title or task_ids still leaves a non-null
     * title and an empty list; description gets no seed here.
     */
    private fun initDefaults(tray: HomeworkTray) {
        tray.title = ""
        tray.taskIds = ArrayList()
    }

    override fun read(reader: JsonReader): HomeworkTray? {
        var value: HomeworkTray? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = HomeworkTray()
            initDefaults(value)
            reader.beginObject()
            while (reader.hasNext()) {
                // Keys may arrive in any order and a repeated key overwrites the earlier one; for
                // {"id":7,"x":[1],"title":"A"} the tray gets id 7 and title A, while skipValue
                // consumes the whole x array so the next nextName lines up.
                when (reader.nextName()) {
                    "description" -> value.description = readNonNullString(reader)
                    "id" -> value.id = readLong(reader)
                    "title" -> value.title = readNonNullString(reader)
                    "task_ids" -> value.taskIds = readLongList(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            // A JSON null is consumed so the caller's reader moves past it, and the method returns
            // null.
            reader.nextNull()
        }
        return value
    }

    fun writeTray(writer: JsonWriter, value: HomeworkTray?) {
        if (value != null) {
            writer.beginObject()
            writer.name("id").value(value.id)
            writer.name("title").value(value.title)
            writer.name("description").value(value.description)
            writer.name("task_ids")
            writeLongList(writer, value.taskIds)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: HomeworkTray?) {
        writeTray(writer, value)
    }

    companion object
}
