/*
 * Converts a timetable week between Gson's streaming JSON and TimetableWeek, including its nested
 * days and events. read starts from TimetableWeek.createDefault and parses the three date keys
 * through readDate with the DateFormats.dateFormat pattern. It hands each array element that is an
 * object to dayAdapter or eventAdapter. writeWeek mirrors this, writing dates through writeDate
 * and the lists through writeDays and writeEvents, while the two child adapters are created once
 * per week adapter and reused for every element.
 */
package app.json.adapters

import java.util.ArrayList
import java.util.Date
import uk.co.pelrevan.android.models.TimetableDay
import uk.co.pelrevan.android.models.TimetableEvent
import uk.co.pelrevan.android.models.TimetableWeek
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class TimetableWeekAdapter : BaseAdapter<TimetableWeek>() {
    /**
     * One instance of each child adapter serves both read and the write helpers, so the JSON shape
     * of a single day or event is defined by those adapters, not here.
     */
    private val dayAdapter: TimetableDayAdapter = TimetableDayAdapter()
    private val eventAdapter: TimetableEventAdapter = TimetableEventAdapter()

    /**
     * A null list becomes JSON null rather than an empty array; read turns that null back into an
     * empty list, so null and empty both come back as empty.
     */
    private fun writeDays(writer: JsonWriter, days: ArrayList<TimetableDay>?) {
        if (days != null) {
            writer.beginArray()
            days.forEach { day -> dayAdapter.writeTimetableDay(writer, day) }
            writer.endArray()
        } else {
            writer.nullValue()
        }
    }

    /**
     * Events go through eventAdapter.write, while days call writeTimetableDay directly.
     */
    private fun writeEvents(writer: JsonWriter, events: ArrayList<TimetableEvent>?) {
        if (events != null) {
            writer.beginArray()
            events.forEach { event -> eventAdapter.write(writer, event) }
            writer.endArray()
        } else {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader): TimetableWeek? {
        var value: TimetableWeek? = null
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            value = TimetableWeek.createDefault()
            reader.beginObject()
            while (reader.hasNext()) {
                // The order key takes an integer when the token is a number; otherwise it consumes
                // a null and stores 0. Keys not listed are skipped.
                when (reader.nextName()) {
                    "startDate" -> {
                        // The value from readDate, parsed with the shared pattern from
                        // DateFormats, is wrapped in a new Date.
                        value.startDate = Date(readDate(reader, DateFormats.dateFormat()))
                    }
                    "days" -> {
                        val days: ArrayList<TimetableDay>
                        // Only an array yields parsed days; any other value goes to nextNull,
                        // which accepts only JSON null, and the week then gets an empty list.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray()
                            days = ArrayList()
                            while (reader.hasNext()) {
                                // Null elements are consumed and dropped, so [null,{...}] yields
                                // one day; only objects reach dayAdapter.
                                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                                    reader.nextNull()
                                    continue
                                }
                                // Only a non-null result from the day adapter is added to the
                                // list.
                                dayAdapter.read(reader)?.let { day -> days.add(day) }
                            }
                            reader.endArray()
                        } else {
                            reader.nextNull()
                            days = ArrayList()
                        }
                        value.days = days
                    }
                    "events" -> {
                        val events: ArrayList<TimetableEvent>
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray()
                            events = ArrayList()
                            while (reader.hasNext()) {
                                // Same element rule as for days: nulls are consumed and skipped,
                                // and only objects reach eventAdapter.
                                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                                    reader.nextNull()
                                    continue
                                }
                                eventAdapter.read(reader)?.let { event -> events.add(event) }
                            }
                            reader.endArray()
                        } else {
                            reader.nextNull()
                            events = ArrayList()
                        }
                        // The list is always replaced, even when the key held null, so a present
                        // events key never leaves the createDefault list in place.
                        value.events = events
                    }
                    "order" -> value.order = if (reader.peek() == JsonToken.NUMBER) reader.nextInt() else run { reader.nextNull(); 0 }
                    "nextWeekStartDate" -> value.nextWeekStartDate = Date(readDate(reader, DateFormats.dateFormat()))
                    "prevWeekStartDate" -> value.prevWeekStartDate = Date(readDate(reader, DateFormats.dateFormat()))
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }
        return value
    }

    fun writeWeek(writer: JsonWriter, value: TimetableWeek?) {
        if (value != null) {
            writer.beginObject()
            // order is widened to Long for JsonWriter.value.
            writer.name("order").value(value.order.toLong())
            writer.name("startDate")
            // A missing date is passed to writeDate as 0L instead of being written as JSON null;
            // the same applies to the next and previous week dates below.
            writeDate(writer, value.startDate?.time ?: 0L, DateFormats.dateFormat())
            writer.name("nextWeekStartDate")
            writeDate(writer, value.nextWeekStartDate?.time ?: 0L, DateFormats.dateFormat())
            writer.name("prevWeekStartDate")
            writeDate(writer, value.prevWeekStartDate?.time ?: 0L, DateFormats.dateFormat())
            writer.name("days")
            writeDays(writer, value.days)
            writer.name("events")
            writeEvents(writer, value.events)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: TimetableWeek?) {
        writeWeek(writer, value)
    }

    companion object
}
