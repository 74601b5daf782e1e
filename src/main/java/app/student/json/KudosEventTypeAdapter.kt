package app.student.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.db.entities.KudosEvent

/**
 * JSON adapter for kudos events; unknown fields are skipped, so extra keys from the server never
 * fail a read.
 */
class KudosEventTypeAdapter : BaseAdapter() {

    override fun read(reader: a_2): KudosEvent? {
        // A JSON null is consumed and yields null; a missing token also yields null without
        // reading.
        return if (reader.r0() == null || reader.r0() === b_2.NULL) {
            if (reader.r0() === b_2.NULL) reader.Z()
            null
        } else {
            val entity = KudosEvent()
            reader.d()
            // Fields may come in any order; any field absent from the object keeps the entity's
            // default value.
            while (reader.v()) {
                val name = reader.U()
                when (name) {
                    "recorded_on" -> entity.setRecordedOnMillis(readDate(reader, DateFormats.Companion.apiDateFormat()))
                    "employee_id" -> entity.setEmployeeId(readLong(reader))
                    "id" -> entity.setId(readLong(reader))
                    "kudos_lookups_activity_id" -> entity.setKudosLookupsActivityId(readLong(reader))
                    "kudos_lookups_time_id" -> entity.setKudosLookupsTimeId(readLong(reader))
                    "kudos_reason_id" -> entity.setKudosReasonId(readLong(reader))
                    "kudos_lookups_status_id" -> entity.setKudosLookupsStatusId(readLong(reader))
                    "positive" -> entity.setPositive(readBoolean(reader))
                    "happened_on" -> entity.setHappenedOnMillis(readDate(reader, DateFormats.Companion.apiDateFormat()))
                    "description" -> entity.setDescription(readNonNullString(reader))
                    "kudos_participant_ids" -> entity.setKudosParticipantIds(readLongList(reader))
                    "student_praise_ids" -> entity.setStudentPraiseIds(readLongList(reader))
                    else -> reader.f1()
                }
            }
            // Closes the object; this fails if a field value was left unread.
            reader.n()
            entity
        }
    }

    /**
     * Writes a null event as JSON null; otherwise every field is written, including both id lists.
     */
    fun writeEvent(writer: c_2, event: KudosEvent?) {
        if (event == null) {
            writer.I()
        } else {
            writer.i()
            writer.w("id").r0(event.getId())
            writer.w("happened_on")
            writeDate(writer, event.getHappenedOnMillis(), DateFormats.Companion.apiDateFormat())
            writer.w("recorded_on")
            writeDate(writer, event.getRecordedOnMillis(), DateFormats.Companion.apiDateFormat())
            writer.w("description").y0(event.getDescription())
            writer.w("employee_id").r0(event.getEmployeeId())
            writer.w("positive").D0(event.isPositive())
            writer.w("kudos_reason_id").r0(event.getKudosReasonId())
            writer.w("kudos_lookups_activity_id").r0(event.getKudosLookupsActivityId())
            writer.w("kudos_lookups_status_id").r0(event.getKudosLookupsStatusId())
            writer.w("kudos_lookups_time_id").r0(event.getKudosLookupsTimeId())
            writer.w("kudos_participant_ids")
            writeLongList(writer, event.getKudosParticipantIds())
            writer.w("student_praise_ids")
            writeLongList(writer, event.getStudentPraiseIds())
            writer.n()
        }
    }

    override fun write(out: c_2, value: Any?) {
        writeEvent(out, value as KudosEvent?)
    }

    companion object
}
