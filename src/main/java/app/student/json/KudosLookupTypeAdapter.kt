package app.student.json

import app.json.adapters.BaseAdapter
import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.db.entities.KudosLookup

/**
 * JSON adapter for kudos lookups; reading skips unknown keys and leaves absent fields at the
 * defaults from create().
 */
class KudosLookupTypeAdapter : BaseAdapter() {

    override fun read(reader: a_2): KudosLookup? {
        // A JSON null is consumed and gives null, so a null lookup survives a read and write round
        // trip.
        return if (reader.r0() == null || reader.r0() === b_2.NULL) {
            if (reader.r0() === b_2.NULL) reader.Z()
            null
        } else {
            val entity = KudosLookup.create()
            reader.d()
            while (reader.v()) {
                val name = reader.U()
                when (name) {
                    "id" -> entity.id = readLong(reader)
                    "school_id" -> entity.schoolId = readLong(reader)
                    "lookup_type" -> entity.lookupType = readNonNullString(reader)
                    "description" -> entity.description = readNonNullString(reader)
                    "positive" -> entity.isPositive = readBoolean(reader)
                    "code" -> entity.code = readNonNullString(reader)
                    else -> reader.f1()
                }
            }
            reader.n()
            entity
        }
    }

    /**
     * Writes the same six keys that reading recognises, so written output reads back into an equal
     * lookup.
     */
    fun writeLookup(writer: c_2, lookup: KudosLookup?) {
        if (lookup == null) {
            writer.I()
        } else {
            writer.i()
            writer.w("id").r0(lookup.id)
            writer.w("school_id").r0(lookup.schoolId)
            writer.w("lookup_type").y0(lookup.lookupType)
            writer.w("description").y0(lookup.description)
            writer.w("positive").D0(lookup.isPositive)
            writer.w("code").y0(lookup.code)
            writer.n()
        }
    }

    override fun write(out: c_2, value: Any?) {
        writeLookup(out, value as KudosLookup?)
    }

    companion object
}
