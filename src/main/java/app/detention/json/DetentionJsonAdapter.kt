package app.detention.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.db.entities.Detention

class DetentionJsonAdapter : BaseAdapter<Detention>() {
    override fun read(reader: a_2): Detention? {
        // Null or absent input returns null, consuming the null token so the surrounding array or
        // object keeps parsing.
        if (reader.r0() == null || reader.r0() == b_2.NULL) {
            if (reader.r0() == b_2.NULL) {
                reader.Z()
            }
            return null
        }
        val result = Detention()
        reader.d()
        while (reader.v()) {
            // Any key order is accepted; later duplicates overwrite earlier ones, and unrecognised
            // keys, including nested values, are skipped.
            when (reader.U()) {
                "id" -> {
                    result.id = readLong(reader)
                }
                "detention_student_ids" -> {
                    result.detentionStudentIds = readLongList(reader)
                }
                "detention_template_id" -> {
                    result.detentionTemplateId = readLong(reader)
                }
                "starts_at" -> {
                    // starts_at and ends_at use the same ISO date format in read and write;
                    // changing one side alone breaks round trips.
                    result.startsAt = readDate(reader, DateFormats.formats.isoDate())
                }
                "ends_at" -> {
                    result.endsAt = readDate(reader, DateFormats.formats.isoDate())
                }
                "location_name" -> {
                    // The JSON key "location_name" maps to the location property; write uses the
                    // same key so both directions agree.
                    result.location = readNonNullString(reader)
                }
                else -> {
                    reader.f1()
                }
            }
        }
        reader.n()
        return result
    }

    /**
     * Keys are written under the same names read accepts, so output parses back into an equal
     * detention.
     */
    fun writeDetention(writer: c_2, detention: Detention?) {
        if (detention == null) {
            writer.I()
            return
        }
        writer.i()
        writer.w("id").r0(detention.id)
        writer.w("detention_student_ids")
        writeLongList(writer, detention.detentionStudentIds)
        writer.w("detention_template_id").r0(detention.detentionTemplateId)
        writer.w("starts_at")
        writeDate(writer, detention.startsAt, DateFormats.formats.isoDate())
        writer.w("ends_at")
        writeDate(writer, detention.endsAt, DateFormats.formats.isoDate())
        writer.w("location_name").y0(detention.location)
        writer.n()
    }

    override fun write(writer: c_2, value: Detention?) {
        writeDetention(writer, value)
    }

    companion object
}
