/*
 * Carries untyped register, mark and option lists as one ListItem.
 */
package app.attendance2

import app.model.ListItem

class AttendanceRegisterData(
        val attendanceRegisters: List<*>,
        val attendanceMarks: List<*>,
        val registerOptions: List<*>) : ListItem()
