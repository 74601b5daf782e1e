package app.attendance.mapping

import app.attendance.ClassListItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem

/**
 * Turns the teacher's classes and today's classes into the rows of the tab that is showing:
 * group headers followed by their classes.
 */
interface TeacherClassesMapperContract {

    fun map(items: List<AttendanceTeacherClassesItem>, todayItems: List<AttendanceTeacherClassesItem>): List<ClassListItem>
}
