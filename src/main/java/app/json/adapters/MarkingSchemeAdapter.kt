/*
 * Maps marking schemes to and from JSON using Gson's streaming reader and writer. read starts from
 * MarkingScheme.createDefault(), overwrites only the keys present and skips unknown keys. write
 * casts its value and delegates to writeMarkingScheme, which emits all seven keys in a fixed
 * order, with the grade list under grades.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.MarkingScheme
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class MarkingSchemeAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): MarkingScheme? {
        return when {
            reader.peek() == null || reader.peek() === JsonToken.NULL -> {
                if (reader.peek() === JsonToken.NULL) reader.nextNull()
                null
            }
            else -> {
                // Starting from the default scheme means an input of just {"id": 3} gives a scheme
                // with id 3 and every other field as createDefault() left it.
                val markingScheme = MarkingScheme.createDefault()
                reader.beginObject()
                while (reader.hasNext()) {
                    // A key given twice keeps its last value, since each branch simply assigns.
                    when (reader.nextName()) {
                        "id" -> markingScheme.id = readLong(reader)
                        "name" -> markingScheme.name = readNonNullString(reader)
                        "title" -> markingScheme.title = readNonNullString(reader)
                        "global" -> markingScheme.isGlobal = readBoolean(reader)
                        "created_at" -> markingScheme.createdOn = readDate(reader, DateFormats.dateFormat())
                        "updated_at" -> markingScheme.updatedOn = readDate(reader, DateFormats.dateFormat())
                        "grades" -> markingScheme.setValues(readStringList(reader))
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                markingScheme
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeMarkingScheme(writer, value as MarkingScheme?)
    }

    fun writeMarkingScheme(writer: JsonWriter, markingScheme: MarkingScheme?) {
        if (markingScheme == null) {
            writer.nullValue()
        } else {
            writer.beginObject()

            val num = markingScheme.id
            writer.name("id").value(num)

            /* String */var text = markingScheme.name
            writer.name("name").value(text)

            /* String */text = markingScheme.title
            writer.name("title").value(text)

            /* boolean */val bool = markingScheme.isGlobal
            writer.name("global").value(bool)

            writer.name("created_at")
            // Both dates go out through writeDate with the same DateFormats.dateFormat() pattern
            // that read uses for created_at and updated_at.
            writeDate(writer, markingScheme.createdOn, DateFormats.dateFormat())

            writer.name("updated_at")
            writeDate(writer, markingScheme.updatedOn, DateFormats.dateFormat())

            writer.name("grades")
            // The list written here comes from values, while read hands the grades array to
            // setValues, so those two accessors must agree for a scheme to survive a round trip.
            writeStringList(writer, markingScheme.values)

            writer.endObject()
        }
    }

    companion object

}
