/*
 * Converts StudentInsight to and from JSON with Gson's streaming API, flattening two nested
 * objects onto the insight. read takes the top-level id and passes the "attendance" and
 * "punctuality" objects to helpers that each set a rate and a count. writeInsight rebuilds the
 * same nesting from those four fields.
 */
package app.json.attendance

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.priritec.attendance.data.models.StudentInsight

class StudentInsightAdapter : BaseAdapter<StudentInsight?>() {
    override fun read(reader: JsonReader): StudentInsight? {
        // A JSON null is consumed before returning null, so the reader moves past it.
        if (reader.peek() == null || reader.peek() === JsonToken.NULL) {
            if (reader.peek() === JsonToken.NULL) reader.nextNull()
            return null
        }
        val insight = StudentInsight.create()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not listed here are skipped. If "attendance" or "punctuality" is absent, its
            // helper is not called, and those fields keep whatever StudentInsight.create() set.
            when (reader.nextName()) {
                "id" -> insight.id = readLong(reader)
                "attendance" -> readAttendance(reader, insight)
                "punctuality" -> readPunctuality(reader, insight)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return insight
    }

    /**
     * Expects either an object or null. The rate and count are assigned after the branch in both
     * cases, so a null "attendance" or a missing inner key sets that value to 0.0 or 0. Example:
     * an object holding only "attendance_rate": 96.5 gives attendanceRate 96.5 and
     * unauthorizedAbsencesCount 0.
     */
    private fun readAttendance(reader: JsonReader, insight: StudentInsight) {
        var rate = 0.0
        var count = 0
        if (reader.peek() === JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "attendance_rate" -> rate = readDouble(reader)
                    "unauthorised_absences_count" -> count = readInt(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            reader.nextNull()
        }
        insight.attendanceRate = rate
        insight.unauthorizedAbsencesCount = count
    }

    /**
     * Works the same way as readAttendance for the punctuality object: a null object or a missing
     * inner key gives 0.0 and 0.
     */
    private fun readPunctuality(reader: JsonReader, insight: StudentInsight) {
        var rate = 0.0
        var count = 0
        if (reader.peek() === JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "punctuality_rate" -> rate = readDouble(reader)
                    "late_before_registration_count" -> count = readInt(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            reader.nextNull()
        }
        insight.punctualityRate = rate
        insight.lateBeforeRegistrationCount = count
    }

    fun writeInsight(writer: JsonWriter, insight: StudentInsight?) {
        if (insight == null) {
            writer.nullValue()
            return
        }

        // The nested objects are always written as objects, never as null. An insight whose values
        // came from a null input is therefore written back with explicit zeros.
        writer.beginObject()
        insight.id.let { writer.name("id").value(it) }
        writer.name("attendance")
        writeAttendance(writer, insight)
        writer.name("punctuality")
        writePunctuality(writer, insight)
        writer.endObject()
    }

    private fun writeAttendance(writer: JsonWriter, insight: StudentInsight) {
        writer.beginObject()
        insight.attendanceRate.let { writer.name("attendance_rate").value(it) }
        insight.unauthorizedAbsencesCount.let {
            writer.name("unauthorised_absences_count").value(it)
        }
        writer.endObject()
    }

    private fun writePunctuality(writer: JsonWriter, insight: StudentInsight) {
        writer.beginObject()
        insight.punctualityRate.let { writer.name("punctuality_rate").value(it) }
        insight.lateBeforeRegistrationCount.let {
            writer.name("late_before_registration_count").value(it)
        }
        writer.endObject()
    }

    override fun write(writer: JsonWriter, value: StudentInsight?) {
        writeInsight(writer, value)
    }
}
