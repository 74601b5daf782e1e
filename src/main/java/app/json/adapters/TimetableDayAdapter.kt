/*
 * Converts a timetable day (an order number, a date and a list of lessons) between JSON and a
 * TimetableDay. In both directions it hands each lesson object to a shared TimetableLessonAdapter.
 * Reading starts from the model's default and skips unknown keys. Writing emits order, date and
 * lessons in that order.
 */
package app.json.adapters

import app.format.DateFormats
import java.util.ArrayList
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.TimetableDay
import uk.co.pelrevan.android.models.TimetableLesson

class TimetableDayAdapter : BaseAdapter<Any?>() {

    private val lessonAdapter = TimetableLessonAdapter()

    override fun read(reader: JsonReader): TimetableDay? {
        var day: TimetableDay? = null

        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        } else {
            day = TimetableDay.createDefault()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "order" -> day.order = readInt(reader)
                    "date" -> day.date = readDate(reader, DateFormats.dateFormat())
                    "lessons" -> {
                        val lessons = ArrayList<TimetableLesson>()

                        // The lessons value must be an array or null, and null gives an empty
                        // list. Inside the array, null elements are consumed and dropped, and
                        // nextNull throws on any other non-object token, so [{...}, null] yields
                        // one lesson.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray()

                            while (reader.hasNext()) {
                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    lessonAdapter.read(reader)?.run { lessons.add(this) }
                                } else {
                                    reader.nextNull()
                                }
                            }

                            reader.endArray()
                        } else {
                            reader.nextNull()
                        }

                        // The list is replaced, not appended to. A day read with "lessons": null
                        // is later written as [] rather than null.
                        day.lessons = lessons
                    }

                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        }

        return day
    }

    fun writeTimetableDay(writer: JsonWriter, day: TimetableDay?) {
        if (day != null) {
            writer.beginObject()
            // order is an Int, widened to Long for JsonWriter.value.
            writer.name("order").value(day.order.toLong())

            writer.name("date")
            // A null date is passed on as 0L rather than written as JSON null.
            writeDate(writer, day.date ?: 0L, DateFormats.dateFormat())

            writer.name("lessons")
            writeLessons(writer, day.lessons)

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    private fun writeLessons(writer: JsonWriter, lessons: ArrayList<TimetableLesson>?) {
        if (lessons != null) {
            writer.beginArray()

            for (lesson in lessons) {
                lessonAdapter.writeLesson(writer, lesson)
            }

            writer.endArray()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeTimetableDay(writer, value as TimetableDay?)
    }

    companion object

}
