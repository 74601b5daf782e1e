/*
 * Converts KudosReportEntry models to and from JSON objects with Gson's streaming API. read starts
 * from KudosReportEntry.create() and fills the fields whose key names it recognises, reading the
 * three point sums as longs and the badge count as an int. It skips any other key, so absent
 * fields keep their created values. writeEntry emits the same six keys in a fixed order, or a JSON
 * null for a null entry. write casts its untyped value before delegating.
 */
package app.student.json

import app.json.adapters.BaseAdapter
import com.priritec.kudos.data.models.KudosReportEntry
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class KudosReportEntryTypeAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): KudosReportEntry? {
        // A JSON null is consumed and produces no entry, so a null field in a larger document
        // reads as null.
        return if (reader.peek() == null || reader.peek() === JsonToken.NULL) {
            if (reader.peek() === JsonToken.NULL) reader.nextNull()
            null
        } else {
            val entry = KudosReportEntry.create()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "id" -> entry.id = readLong(reader)
                    "teacher_id" -> entry.teacherId = readLong(reader)
                    "positive_points_sum_in_range" -> entry.positivePointsSumInRange = readLong(reader)
                    "negative_points_sum_in_range" -> entry.negativePointsSumInRange = readLong(reader)
                    "total_points_sum_in_range" -> entry.totalPointsSumInRange = readLong(reader)
                    "badges_count_in_range" -> entry.badgesCountInRange = readInt(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            entry
        }
    }

    fun writeEntry(writer: JsonWriter, entry: KudosReportEntry?) {
        if (entry == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("id").value(entry.id)
            writer.name("teacher_id").value(entry.teacherId)
            writer.name("positive_points_sum_in_range").value(entry.positivePointsSumInRange)
            writer.name("negative_points_sum_in_range").value(entry.negativePointsSumInRange)
            writer.name("total_points_sum_in_range").value(entry.totalPointsSumInRange)
            writer.name("badges_count_in_range").value(entry.badgesCountInRange)
            writer.endObject()
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        writeEntry(out, value as KudosReportEntry?)
    }

    companion object
}
