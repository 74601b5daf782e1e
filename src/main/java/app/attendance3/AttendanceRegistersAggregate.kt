/*
 * Bundles register, mark and option lists with an OverwriteStatus that starts as NOT_OVERWRITTEN
 * and can be reassigned later.
 */
package app.attendance3

data class AttendanceRegistersAggregate(
    val attendanceRegisters: List<Any?>,
    val attendanceMarks: List<Any?>,
    val registerOptions: List<Any?>,
    var refreshStatus: OverwriteStatus = OverwriteStatus.NOT_OVERWRITTEN
)
