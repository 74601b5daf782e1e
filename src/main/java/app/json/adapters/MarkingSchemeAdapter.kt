package app.json.adapters

import uk.co.pelrevan.android.db.entities.MarkingScheme
import app.format.DateFormats
import qe.a_2
import qe.b_2
import qe.c_2

/**
 * Maps a marking scheme to and from a JSON object, including its grade list and two dates.
 */
class MarkingSchemeAdapter : BaseAdapter() {

    override fun read(reader: a_2): MarkingScheme? {
        return when {
            // A NULL token is consumed and yields null; any other value must be an object, opened
            // next.
            reader.r0() == null || reader.r0() === b_2.NULL -> {
                if (reader.r0() === b_2.NULL) reader.Z()
                null
            }
            else -> {
                // Keys missing from the input keep the values from empty().
                val markingScheme = MarkingScheme.empty()
                reader.d()
                while (reader.v()) {
                    when (reader.U()) {
                        "id" -> markingScheme.id = readLong(reader)
                        "name" -> markingScheme.name = readNonNullString(reader)
                        "title" -> markingScheme.title = readNonNullString(reader)
                        "global" -> markingScheme.isGlobal = readBoolean(reader)
                        "created_at" -> markingScheme.createdOn = readDate(reader, DateFormats.dateFormat())
                        "updated_at" -> markingScheme.updatedOn = readDate(reader, DateFormats.dateFormat())
                        "grades" -> markingScheme.values = readStringList(reader)
                        else -> reader.f1()
                    }
                }
                reader.n()
                markingScheme
            }
        }
    }

    override fun write(writer: c_2, value: Any?) {
        writeMarkingScheme(writer, value as MarkingScheme?)
    }

    fun writeMarkingScheme(writer: c_2, markingScheme: MarkingScheme?) {
        if (markingScheme == null) {
            writer.I()
        } else {
            writer.i()

            val num = markingScheme.id
            writer.w("id").r0(num)

            /* String */var text = markingScheme.name
            writer.w("name").y0(text)

            /* String */text = markingScheme.title
            writer.w("title").y0(text)

            /* boolean */val bool = markingScheme.isGlobal
            writer.w("global").D0(bool)

            // Both dates are written with the same DateFormats.dateFormat() used when reading, so
            // a written scheme reads back with the same dates.
            writer.w("created_at")
            writeDate(writer, markingScheme.createdOn, DateFormats.dateFormat())

            writer.w("updated_at")
            writeDate(writer, markingScheme.updatedOn, DateFormats.dateFormat())

            writer.w("grades")
            writeStringList(writer, markingScheme.values)

            writer.n()
        }
    }

    companion object

}
