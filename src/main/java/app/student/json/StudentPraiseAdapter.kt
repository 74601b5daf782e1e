/*
 * Maps a student praise record, positive or negative, between a JSON object and a StudentPraise
 * entity. read consumes one object, or a JSON null, and assigns each known key, skipping the rest.
 * write emits the same fourteen keys. Two date formats are used: created_at goes through the
 * timestamp format and happened_on through the plain date format. read and write pair each field
 * with the same format, so both dates survive a round trip.
 */
package app.student.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.StudentPraise

class StudentPraiseAdapter : BaseAdapter<StudentPraise>() {
    override fun read(jr: JsonReader): StudentPraise? {
        // The null token is consumed before returning, so a JSON null in a list or field leaves
        // the reader positioned on the next value.
        if (jr.peek() == null || jr.peek() === JsonToken.NULL) {
            if (jr.peek() === JsonToken.NULL) jr.nextNull()
            return null
        }
        // The entity starts from createEmpty(), so any key missing from the JSON keeps that
        // method's default.
        val praise = StudentPraise.createEmpty()
        jr.beginObject()
        while (jr.hasNext()) {
            // Keys are matched by name in any order. Unknown keys are skipped as whole values, so
            // nested objects the server adds do not break parsing.
            when (jr.nextName()) {
                "id" -> praise.id = jr.readLong()
                "staff_member_id" -> praise.staffMemberId = jr.readLong()
                "student_id" -> praise.studentId = jr.readLong()
                "kudos_reason_id" -> praise.kudosReasonId = jr.readLong()
                "comments" -> praise.comments = jr.readNonNullString()
                "description" -> praise.description = jr.readNonNullString()
                "positive" -> praise.isPositive = jr.readBoolean()
                "points" -> praise.points = jr.readInt()
                "location" -> praise.location = jr.readNonNullString()
                "staff_member_surname" -> praise.staffMemberSurname = jr.readNonNullString()
                "staff_member_title" -> praise.staffMemberTitle = jr.readNonNullString()
                "created_at" -> praise.createdAt = jr.readDate(DateFormats.timestampFormat())
                "serious_incident" -> praise.seriousIncident = jr.readBoolean()
                "happened_on" -> praise.happenedOnMillis = jr.readDate(DateFormats.dateFormat())
                else -> jr.skipValue()
            }
        }
        jr.endObject()
        return praise
    }

    override fun write(jw: JsonWriter, praise: StudentPraise?) {
        if (praise != null) {
            jw.beginObject()

            jw.name("id").value(praise.id)
            jw.name("staff_member_id").value(praise.staffMemberId)
            jw.name("student_id").value(praise.studentId)
            jw.name("kudos_reason_id").value(praise.kudosReasonId)
            // Fields are written in a different order from the one read lists them in. Order is
            // irrelevant because read looks each key up by name.
            jw.name("serious_incident").value(praise.seriousIncident)
            jw.name("description").value(praise.description)
            jw.name("positive").value(praise.isPositive)
            jw.name("points").value(praise.points)
            jw.name("staff_member_title").value(praise.staffMemberTitle)
            jw.name("staff_member_surname").value(praise.staffMemberSurname)
            jw.name("location").value(praise.location)
            jw.name("comments").value(praise.comments)
            // name() emits the key and writeDate emits the value. Swapping or dropping either call
            // would leave a key without a value, or a value without a key.
            jw.name("created_at").also { writeDate(jw, praise.createdAt, DateFormats.timestampFormat()) }
            // happened_on must use dateFormat here as it does in read. Using timestampFormat on
            // one side only would make the other side unable to parse it.
            jw.name("happened_on").also { writeDate(jw, praise.happenedOnMillis, DateFormats.dateFormat()) }

            jw.endObject()
        } else {
            // A null praise becomes a JSON null, matching read's null result for that token.
            jw.nullValue()
        }
    }

    companion object
}
