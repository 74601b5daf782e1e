/*
 * Converts a ClassGroup to and from a flat JSON object using Gson's streaming reader and writer.
 * write emits every field under a fixed key, and the two id lists and the left date go through the
 * BaseAdapter helpers. read accepts the keys in any order and fills a blank entity from
 * createEmpty. Both sides use the same key names, for example class_year for the year property, so
 * an object this adapter writes can be read back by it.
 */
package app.json.adapters

import uk.co.pelrevan.android.db.entities.ClassGroup
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class ClassGroupAdapter : BaseAdapter<ClassGroup>() {
    override fun write(writer: JsonWriter, item: ClassGroup?) {
        // A null entity is written as a JSON null rather than an empty object, and read turns that
        // null back into a null entity.
        if (item != null) {
            writer.beginObject()
            writer.name("id").value(item.id)
            writer.name("name").value(item.name)
            writer.name("class_year").value(item.year)
            writer.name("academic_year_id").value(item.academicYearId)
            writer.name("imported_via_sims").value(item.isImportedViaSims)
            writer.name("school_id").value(item.schoolId)
            writer.name("student_ids")
            writeLongList(writer, item.getStudentIds())
            writer.name("teacher_ids")
            writeLongList(writer, item.getTeacherIds())
            writer.name("left_at")
            writeDate(writer, item.leftAt, DateFormats.defaultFormat())
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader): ClassGroup? {
        // A JSON null is consumed before returning null, so the reader stays positioned at the
        // next value of the enclosing document.
        return if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            null
        } else {
            // The blank entity supplies the value for every key the input leaves out.
            val result = ClassGroup.createEmpty()
            reader.beginObject()
            while (reader.hasNext()) {
                // Keys not listed here fall to skipValue, which consumes the whole value, nested
                // or not, so unexpected fields do not stop the parse.
                when (reader.nextName()) {
                    "id" -> result.id = readLong(reader)
                    "name" -> result.name = readNonNullString(reader)
                    "class_year" -> result.year = readNonNullString(reader)
                    "academic_year_id" -> result.academicYearId = readLong(reader)
                    "imported_via_sims" -> result.isImportedViaSims = readBoolean(reader)
                    "school_id" -> result.schoolId = readLong(reader)
                    "student_ids" -> result.setStudentIds(readLongList(reader))
                    "teacher_ids" -> result.setTeacherIds(readLongList(reader))
                    "left_at" -> result.leftAt = readDate(reader, DateFormats.defaultFormat())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            result
        }
    }
}
