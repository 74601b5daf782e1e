/*
 * Converts Insight records between Gson's streaming JSON and entity form, where a record is an id
 * plus four lists of ids. read starts from Insight.createEmpty and fills the lists through their
 * setters. writeInsight reads them back through properties and writes all five keys, so a round
 * trip keeps every field that read recognises.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.Insight
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class InsightAdapter : BaseAdapter<Insight>() {
    override fun read(reader: JsonReader): Insight? {
        var value: Insight? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            // Fields whose keys are missing keep what createEmpty gave them; there is no separate
            // defaults step in this adapter.
            value = Insight.createEmpty()
            reader.beginObject()
            while (reader.hasNext()) {
                // Unknown keys are skipped whole, including nested arrays or objects, so extra
                // fields do not break parsing; a repeated key keeps its last value.
                when (reader.nextName()) {
                    "not_viewed_student_ids" -> value.setNotViewedStudentIds(readLongList(reader))
                    "id" -> value.id = readLong(reader)
                    "viewed_student_ids" -> value.setViewedStudentIds(readLongList(reader))
                    "not_viewed_parent_ids" -> value.setNotViewedParentIds(readLongList(reader))
                    "viewed_parent_ids" -> value.setViewedParentIds(readLongList(reader))
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }
        return value
    }

    fun writeInsight(writer: JsonWriter, value: Insight?) {
        if (value != null) {
            writer.beginObject()
            writer.name("id").value(value.id)
            // Lists go out in a fixed order that differs from the read order; read matches by
            // name, so key order inside the object does not matter to it.
            writer.name("not_viewed_parent_ids")
            writeLongList(writer, value.notViewedParentIds)
            writer.name("not_viewed_student_ids")
            writeLongList(writer, value.notViewedStudentIds)
            writer.name("viewed_parent_ids")
            writeLongList(writer, value.viewedParentIds)
            writer.name("viewed_student_ids")
            writeLongList(writer, value.viewedStudentIds)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Insight?) {
        writeInsight(writer, value)
    }

    companion object
}
