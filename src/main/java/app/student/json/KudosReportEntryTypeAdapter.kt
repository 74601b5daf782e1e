package app.student.json

import app.json.adapters.BaseAdapter
import com.priritec.kudos.data.models.KudosReportEntry
import qe.a_2
import qe.b_2
import qe.c_2

/**
 * JSON adapter for per-teacher kudos report totals over a range; unknown keys are skipped.
 */
class KudosReportEntryTypeAdapter : BaseAdapter() {

    override fun read(reader: a_2): KudosReportEntry? {
        // A JSON null is consumed and gives null; otherwise an entry is built from create()
        // defaults.
        return if (reader.r0() == null || reader.r0() === b_2.NULL) {
            if (reader.r0() === b_2.NULL) reader.Z()
            null
        } else {
            val entry = KudosReportEntry.create()
            reader.d()
            while (reader.v()) {
                val name = reader.U()
                when (name) {
                    "id" -> entry.id = readLong(reader)
                    "teacher_id" -> entry.teacherId = readLong(reader)
                    "positive_points_sum_in_range" -> entry.positivePointsSumInRange = readLong(reader)
                    "negative_points_sum_in_range" -> entry.negativePointsSumInRange = readLong(reader)
                    "total_points_sum_in_range" -> entry.totalPointsSumInRange = readLong(reader)
                    "badges_count_in_range" -> entry.badgesCountInRange = readInt(reader)
                    else -> reader.f1()
                }
            }
            reader.n()
            entry
        }
    }

    /**
     * Writes every field, with a null entry becoming JSON null; the badge count is written with
     * the int writer to match how it is read.
     */
    fun writeEntry(writer: c_2, entry: KudosReportEntry?) {
        if (entry == null) {
            writer.I()
        } else {
            writer.i()
            writer.w("id").r0(entry.id)
            writer.w("teacher_id").r0(entry.teacherId)
            writer.w("positive_points_sum_in_range").r0(entry.positivePointsSumInRange)
            writer.w("negative_points_sum_in_range").r0(entry.negativePointsSumInRange)
            writer.w("total_points_sum_in_range").r0(entry.totalPointsSumInRange)
            writer.w("badges_count_in_range").u0(entry.badgesCountInRange)
            writer.n()
        }
    }

    override fun write(out: c_2, value: Any?) {
        writeEntry(out, value as KudosReportEntry?)
    }

    companion object
}
