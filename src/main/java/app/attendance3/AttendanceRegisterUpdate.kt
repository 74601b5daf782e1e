/*
 * Groups an id, mark, notes, late minutes and a student id into one value.
 */
package app.attendance3

data class AttendanceRegisterUpdate(
    val id: Long,
    val mark: String?,
    val notes: String?,
    val lateMinutes: Int?,
    val studentId: Long
)
