package app.json.adapters

import uk.co.pelrevan.android.db.entities.KudosReason
import qe.a_2
import qe.b_2
import qe.c_2

/**
 * Maps a kudos reason to and from a JSON object; a JSON null reads back as a null reason, and a
 * null reason writes as a JSON null.
 */
class KudosReasonAdapter : BaseAdapter() {

    override fun read(reader: a_2): KudosReason? {
        return when {
            // A null peek or a NULL token both yield null; only the NULL token is consumed, so the
            // reader stays in step.
            reader.r0() == null || reader.r0() === b_2.NULL -> {
                if (reader.r0() === b_2.NULL) reader.Z()
                null
            }
            else -> {
                // Keys absent from the object keep the values from empty(), so a partial object
                // still yields a full reason.
                val reason = KudosReason.empty()
                reader.d()
                while (reader.v()) {
                    // Unknown keys are skipped whole, so new server fields do not break reading.
                    when (reader.U()) {
                        "id" -> reason.id = readLong(reader)
                        "description" -> reason.description = readNonNullString(reader)
                        "positive" -> reason.isPositive = readBoolean(reader)
                        "default_points" -> reason.defaultPoints = readInt(reader)
                        "school_id" -> reason.schoolId = readLong(reader)
                        else -> reader.f1()
                    }
                }
                reader.n()
                reason
            }
        }
    }

    override fun write(writer: c_2, value: Any?) {
        writeReason(writer, value as KudosReason?)
    }

    fun writeReason(writer: c_2, reason: KudosReason?) {
        if (reason == null) {
            writer.I()
        } else {
            // Keys are written in a fixed order that differs from the read order; reading matches
            // by name, so order does not matter.
            writer.i()

            var num = reason.id
            writer.w("id").r0(num)

            num = reason.schoolId
            writer.w("school_id").r0(num)

            /* String */var text = reason.description
            writer.w("description").y0(text)

            /* boolean */val bool = reason.isPositive
            writer.w("positive").D0(bool)

            val defaultPoints = reason.defaultPoints
            writer.w("default_points").u0(defaultPoints)

            writer.n()
        }
    }

    companion object

}
