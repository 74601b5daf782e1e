/*
 * Maps a student's praise summary between a JSON object and a StudentPraiseSummary entity. It
 * carries a detention count plus positive, negative and combined counts for four periods: total,
 * month, week and day. read fills the entity key by key from create(), ignoring unknown keys.
 * write emits all fifteen keys. No count is derived from another, so the JSON and the entity hold
 * exactly the numbers the sender supplied.
 */
package app.student.json

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

class StudentPraiseSummaryAdapter : BaseAdapter<StudentPraiseSummary>() {
    override fun read(jr: JsonReader): StudentPraiseSummary? {
        // A JSON null is consumed and yields null, leaving the reader past that value.
        if (jr.peek() == null || jr.peek() === JsonToken.NULL) {
            if (jr.peek() === JsonToken.NULL) jr.nextNull()
            return null
        }
        // Counts whose keys are missing keep whatever create() sets, since only keys that are
        // present are assigned.
        val item = StudentPraiseSummary.create()
        jr.beginObject()
        while (jr.hasNext()) {
            // Keys are looked up by name, so their order in the JSON does not matter. Any key
            // without a branch is skipped as a whole value.
            when (jr.nextName()) {
                "id" -> item.id = jr.readLong()
                "student_id" -> item.studentId = jr.readLong()
                "detention_count" -> item.detentionCount = jr.readInt()
                "total_positive_count" -> item.totalPositiveCount = jr.readInt()
                "total_negative_count" -> item.totalNegativeCount = jr.readInt()
                "total_count" -> item.totalCount = jr.readInt()
                "month_positive_count" -> item.monthPositiveCount = jr.readInt()
                "month_negative_count" -> item.monthNegativeCount = jr.readInt()
                "month_count" -> item.monthCount = jr.readInt()
                "week_positive_count" -> item.weekPositiveCount = jr.readInt()
                "week_negative_count" -> item.weekNegativeCount = jr.readInt()
                "week_count" -> item.weekCount = jr.readInt()
                "day_positive_count" -> item.dayPositiveCount = jr.readInt()
                "day_negative_count" -> item.dayNegativeCount = jr.readInt()
                "day_count" -> item.dayCount = jr.readInt()
                else -> jr.skipValue()
            }
        }
        // Reached only after hasNext reports no more pairs. Calling it earlier would fail because
        // the next token would be a name, not the end of the object.
        jr.endObject()
        return item
    }

    override fun write(jw: JsonWriter, summary: StudentPraiseSummary?) {
        if (summary != null) {
            jw.beginObject()

            // Every field is written unconditionally, so a zero count appears as 0 rather than
            // being left out.
            jw.name("id").value(summary.id)
            jw.name("student_id").value(summary.studentId)
            jw.name("detention_count").value(summary.detentionCount)
            jw.name("total_positive_count").value(summary.totalPositiveCount)
            jw.name("total_negative_count").value(summary.totalNegativeCount)
            // Each count is copied as stored. For example, total_count 5 with total_positive_count
            // 3 and total_negative_count 1 is written exactly so, because no sum is computed or
            // checked.
            jw.name("total_count").value(summary.totalCount)
            jw.name("month_positive_count").value(summary.monthPositiveCount)
            jw.name("month_negative_count").value(summary.monthNegativeCount)
            jw.name("month_count").value(summary.monthCount)
            jw.name("week_positive_count").value(summary.weekPositiveCount)
            jw.name("week_negative_count").value(summary.weekNegativeCount)
            jw.name("week_count").value(summary.weekCount)
            jw.name("day_positive_count").value(summary.dayPositiveCount)
            jw.name("day_negative_count").value(summary.dayNegativeCount)
            jw.name("day_count").value(summary.dayCount)

            jw.endObject()
        } else {
            // A null summary is written as JSON null, which read maps back to null.
            jw.nullValue()
        }
    }

    companion object
}
