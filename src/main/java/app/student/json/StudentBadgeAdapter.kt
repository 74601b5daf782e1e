/*
 * Maps one student badge record between a JSON object and a StudentBadge entity. read starts from
 * StudentBadge.createEmpty() and assigns each known key as it arrives. write emits those same keys
 * in a fixed order. created_at is read and written with the same timestamp format, so a date
 * written here can be read back.
 */
package app.student.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.StudentBadge

class StudentBadgeAdapter : BaseAdapter<StudentBadge>() {
    override fun read(jr: JsonReader): StudentBadge? {
        // A JSON null is consumed and turned into a null result, so a null entry in a list does
        // not stall the reader.
        if (jr.peek() == null || jr.peek() === JsonToken.NULL) {
            if (jr.peek() === JsonToken.NULL) jr.nextNull()
            return null
        }
        val praise = StudentBadge.createEmpty()
        jr.beginObject()
        while (jr.hasNext()) {
            // Any key order is accepted, and keys with no branch are skipped. A field whose key is
            // missing keeps the value createEmpty() gave it.
            when (jr.nextName()) {
                "id" -> praise.id = jr.readLong()
                "staff_member_id" -> praise.staffMemberId = jr.readLong()
                "student_id" -> praise.studentId = jr.readLong()
                "kudos_reason_id" -> praise.kudosReasonId = jr.readLong()
                "badge_id" -> praise.badgeId = jr.readLong()
                "staff_member_title" -> praise.staffMemberTitle = jr.readNonNullString()
                "staff_member_surname" -> praise.staffMemberSurname = jr.readNonNullString()
                "description" -> praise.description = jr.readNonNullString()
                "created_at" -> praise.createdAt = jr.readDate(DateFormats.timestampFormat())
                else -> jr.skipValue()
            }
        }
        jr.endObject()
        return praise
    }

    /**
     * The key order here differs from the order read expects, which is harmless because read
     * matches keys by name.
     */
    override fun write(jw: JsonWriter, praise: StudentBadge?) {
        if (praise != null) {
            jw.beginObject()

            jw.name("id").value(praise.id)
            jw.name("staff_member_id").value(praise.staffMemberId)
            jw.name("student_id").value(praise.studentId)
            jw.name("kudos_reason_id").value(praise.kudosReasonId)
            jw.name("description").value(praise.description)
            jw.name("badge_id").value(praise.badgeId)
            jw.name("staff_member_title").value(praise.staffMemberTitle)
            jw.name("staff_member_surname").value(praise.staffMemberSurname)
            // name() writes only the key. writeDate then supplies the value, so the two calls must
            // stay in this order to keep the key and its date paired.
            jw.name("created_at").also { writeDate(jw, praise.createdAt, DateFormats.timestampFormat()) }

            jw.endObject()
        } else {
            // Writing JSON null keeps the output valid when the entity is absent, and read returns
            // null again for it.
            jw.nullValue()
        }
    }

    companion object
}
