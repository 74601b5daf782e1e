/*
 * Converts a Timetable and its list of weeks to and from JSON, handing each week to a
 * TimetableWeekAdapter that lives as long as this adapter. The four dates use the timetable format
 * on both sides. read wraps each parsed value in a java.util.Date, and writeTimetable unwraps it
 * with time, substituting 0 for a missing date. write simply forwards to writeTimetable, which is
 * also public.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.Timetable
import uk.co.pelrevan.android.models.TimetableWeek
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Date

internal class TimetableAdapter : BaseAdapter<Timetable>() {
    /**
     * The same week adapter serves both the reading loop and writeWeeks.
     */
    private val weekAdapter = TimetableWeekAdapter()

    private fun writeWeeks(writer: JsonWriter, items: ArrayList<TimetableWeek>?) {
        // A null week list becomes JSON null, while an empty list becomes [].
        if (items != null) {
            writer.beginArray()
            for (item in items) {
                weekAdapter.writeWeek(writer, item)
            }
            writer.endArray()
        } else {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader): Timetable? {

        // A JSON null is consumed and produces no timetable.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }

            return null
        }

        // Any key missing from the input keeps the value that createDefault gave it.
        val result = Timetable.createDefault()

        reader.beginObject()

        while (reader.hasNext()) {
            // For each of the four date keys, the value from readDate is turned into a new Date,
            // using the timetable format that writeTimetable also uses.
            when (reader.nextName()) {
                "requestDate" -> result.requestDate = Date(readDate(reader, DateFormats.timetableFormat()))
                "firstDayOfWeekDate" -> result.firstDayOfWeekDate = Date(readDate(reader, DateFormats.timetableFormat()))
                "earliestRequestDate" -> result.earliestRequestDate = Date(readDate(reader, DateFormats.timetableFormat()))
                "latestRequestDate" -> result.latestRequestDate = Date(readDate(reader, DateFormats.timetableFormat()))
                "numWeeks" -> result.numWeeks = readInt(reader)
                "weeks" -> {
                    // The list is assigned even when the JSON value is null, so a null weeks entry
                    // reads back as an empty list rather than null.
                    val weeks = ArrayList<TimetableWeek>()
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            // Non-object elements are consumed with nextNull so the loop moves on,
                            // and [null, {...}] therefore yields one week. Gson's nextNull throws
                            // for any token other than null.
                            if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                                reader.nextNull()
                                continue
                            }

                            val week = weekAdapter.read(reader)
                            // A week that the week adapter returns as null is dropped rather than
                            // stored.
                            if (week != null) weeks.add(week)
                        }
                        reader.endArray()
                    } else {
                        reader.nextNull()
                    }
                    result.weeks = weeks
                }
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        return result
    }

    fun writeTimetable(writer: JsonWriter, timetable: Timetable?) {
        if (timetable != null) {
            writer.beginObject()

            writer.name("requestDate")
            // A missing date is passed to writeDate as 0 milliseconds rather than being written as
            // JSON null.
            writeDate(writer, timetable.requestDate?.time ?: 0, DateFormats.timetableFormat())

            writer.name("firstDayOfWeekDate")
            writeDate(writer, timetable.firstDayOfWeekDate?.time ?: 0, DateFormats.timetableFormat())

            writer.name("earliestRequestDate")
            writeDate(writer, timetable.earliestRequestDate?.time ?: 0, DateFormats.timetableFormat())
            writer.name("latestRequestDate")
            writeDate(writer, timetable.latestRequestDate?.time ?: 0, DateFormats.timetableFormat())
            // numWeeks is widened to Long before being written.
            writer.name("numWeeks").value(timetable.numWeeks.toLong())
            writer.name("weeks")
            writeWeeks(writer, timetable.weeks)
            // userId is written as its string form.
            writer.name("userId").value(timetable.userId.toString())

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    /**
     * Forwards to writeTimetable, so both entry points produce identical output.
     */
    override fun write(writer: JsonWriter, item: Timetable?) {
        writeTimetable(writer, item)
    }
}
