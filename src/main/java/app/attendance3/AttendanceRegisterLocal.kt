/*
 * Holds a register's id, mark, notes and OfflineMark value as one local record.
 */
package app.attendance3

import uk.co.pelrevan.android.db.entities.AttendanceRegister

data class AttendanceRegisterLocal(

    val attendanceRegisterId: Long,
    val mark: String?,
    val notes: String?,
    val offline: AttendanceRegister.OfflineMark

)
