package app.json.adapters

import uk.co.pelrevan.android.db.entities.LessonOccurrence
import app.format.DateFormats
import java.util.Date
import qe.a_2
import qe.b_2
import qe.c_2

/**
 * Maps a lesson occurrence to and from a JSON object holding only its id and start time.
 */
class LessonOccurrenceAdapter : BaseAdapter() {

    override fun read(reader: a_2): LessonOccurrence? {
        return when {
            // Only the NULL token is consumed; a null peek also yields null without consuming
            // anything.
            reader.r0() == null || reader.r0() === b_2.NULL -> {
                if (reader.r0() === b_2.NULL) reader.Z()
                null
            }
            else -> {
                val lessonOccurrence = LessonOccurrence.empty()
                reader.d()
                while (reader.v()) {
                    val name = reader.U()
                    if (name == "id") {
                        val num = readLong(reader)
                        lessonOccurrence.id = num
                    }
                    else if (name == "starts_at") {
                        // readDate gives a numeric time here, which is wrapped into a Date;
                        // writing passes startsAt.time back as that number.
                        val num = readDate(reader, DateFormats.dateFormat())
                        lessonOccurrence.startsAt = Date(num)
                    }
                    else {
                        // Any other key is skipped along with its value, keeping the reader
                        // positioned on the next name.
                        reader.f1()
                    }
                }
                reader.n()
                lessonOccurrence
            }
        }
    }

    override fun write(writer: c_2, value: Any?) {
        writeLessonOccurrence(writer, value as LessonOccurrence?)
    }

    fun writeLessonOccurrence(writer: c_2, l: LessonOccurrence?) {
        if (l == null) {
            writer.I()
        } else {
            writer.i()

            val id = l.id
            writer.w("id").r0(id)

            writer.w("starts_at")
            writeDate(writer, l.startsAt.time, DateFormats.dateFormat())

            writer.n()
        }
    }

    companion object

}
