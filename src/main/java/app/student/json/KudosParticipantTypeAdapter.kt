package app.student.json

import app.json.adapters.BaseAdapter
import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.db.entities.KudosParticipant

/**
 * JSON adapter for kudos participants; unknown keys are skipped and missing keys keep the entity's
 * defaults.
 */
class KudosParticipantTypeAdapter : BaseAdapter() {

    override fun read(reader: a_2): KudosParticipant? {
        // A JSON null is consumed here and yields null instead of an empty participant.
        return if (reader.r0() == null || reader.r0() === b_2.NULL) {
            if (reader.r0() === b_2.NULL) reader.Z()
            null
        } else {
            val entity = KudosParticipant()
            reader.d()
            while (reader.v()) {
                val name = reader.U()
                when (name) {
                    "id" -> entity.setId(readLong(reader))
                    "participant_role" -> entity.setParticipantRole(readNonNullString(reader))
                    "user_id" -> entity.setUserId(readLong(reader))
                    "kudos_event_id" -> entity.setKudosEventId(readLong(reader))
                    "kudos_lookups_role_id" -> entity.setKudosLookupsRoleId(readLong(reader))
                    "kudos_lookups_outcome_id" -> entity.setKudosLookupsOutcomeId(readLong(reader))
                    else -> reader.f1()
                }
            }
            reader.n()
            entity
        }
    }

    /**
     * Key order differs from reading, which is harmless because reading matches fields by name,
     * not position.
     */
    fun writeParticipant(writer: c_2, participant: KudosParticipant?) {
        // A null participant is written as JSON null, mirroring the read side.
        if (participant == null) {
            writer.I()
        } else {
            writer.i()
            writer.w("id").r0(participant.id)
            writer.w("participant_role").y0(participant.participantRole)
            writer.w("kudos_lookups_role_id").r0(participant.kudosLookupsRoleId)
            writer.w("kudos_lookups_outcome_id").r0(participant.kudosLookupsOutcomeId)
            writer.w("user_id").r0(participant.userId)
            writer.w("kudos_event_id").r0(participant.kudosEventId)
            writer.n()
        }
    }

    override fun write(out: c_2, value: Any?) {
        writeParticipant(out, value as KudosParticipant?)
    }

    companion object
}
