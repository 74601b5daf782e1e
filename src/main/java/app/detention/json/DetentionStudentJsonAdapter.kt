package app.detention.json

import app.json.adapters.BaseAdapter
import com.priritec.dordenex.data.models.DetentionStudent
import qe.a_2
import qe.b_2
import qe.c_2

class DetentionStudentJsonAdapter : BaseAdapter<DetentionStudent>() {
    override fun read(reader: a_2): DetentionStudent? {
        // A missing or null token yields null, and a null is consumed first so the next read
        // starts on the following token.
        if (reader.r0() == null || reader.r0() == b_2.NULL) {
            if (reader.r0() == b_2.NULL) {
                reader.Z()
            }
            return null
        }
        val result = DetentionStudent()
        reader.d()
        while (reader.v()) {
            // Keys may arrive in any order and each is assigned as read, so a repeated key keeps
            // its last value; unknown keys are skipped so new server fields don't break parsing.
            when (reader.U()) {
                "student_id" -> {
                    result.studentId = readLong(reader)
                }
                "recorded_by_employee_id" -> {
                    result.recordedByEmployeeId = readLong(reader)
                }
                "id" -> {
                    result.id = readLong(reader)
                }
                "attendance_status" -> {
                    result.attendanceStatus = readNonNullString(reader)
                }
                "comments" -> {
                    result.comments = readNonNullString(reader)
                }
                "kudos_reason_id" -> {
                    result.kudosReasonId = readLong(reader)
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
     * Null writes a JSON null rather than omitting the value, so read returns null for it again.
     */
    fun writeStudent(writer: c_2, student: DetentionStudent?) {
        if (student == null) {
            writer.I()
            return
        }
        writer.i()
        writer.w("id").r0(student.id)
        writer.w("kudos_reason_id").r0(student.kudosReasonId)
        writer.w("comments").y0(student.comments)
        writer.w("attendance_status").y0(student.attendanceStatus)
        writer.w("recorded_by_employee_id").r0(student.recordedByEmployeeId)
        writer.w("student_id").r0(student.studentId)
        writer.n()
    }

    override fun write(writer: c_2, value: DetentionStudent?) {
        writeStudent(writer, value)
    }

    companion object
}
