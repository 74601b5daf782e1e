package app.detention.json

import app.json.adapters.BaseAdapter
import com.priritec.dordenex.data.models.DetentionTemplate
import qe.a_2
import qe.b_2
import qe.c_2

class DetentionTemplateJsonAdapter : BaseAdapter<DetentionTemplate>() {
    override fun read(reader: a_2): DetentionTemplate? {
        // Null or end-of-input gives null; a null token is consumed so the reader stays aligned
        // for the caller.
        if (reader.r0() == null || reader.r0() == b_2.NULL) {
            if (reader.r0() == b_2.NULL) {
                reader.Z()
            }
            return null
        }
        val result = DetentionTemplate()
        reader.d()
        while (reader.v()) {
            // Fields missing from the input keep the defaults from DetentionTemplate(); unknown
            // keys are skipped whole.
            when (reader.U()) {
                "id" -> {
                    result.id = readLong(reader)
                }
                "description" -> {
                    result.description = readNonNullString(reader)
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
     * Writes the same two keys read parses, so a written template reads back unchanged.
     */
    fun writeTemplate(writer: c_2, template: DetentionTemplate?) {
        if (template == null) {
            writer.I()
            return
        }
        writer.i()
        writer.w("id").r0(template.id)
        writer.w("description").y0(template.description)
        writer.n()
    }

    override fun write(writer: c_2, value: DetentionTemplate?) {
        writeTemplate(writer, value)
    }

    companion object
}
