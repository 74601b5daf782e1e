/*
 * Holds one timetable row: a lesson with its class group, teacher, room and tasks, its day and
 * week position, surrounding date bounds, and event details.
 */
package app.repository3

import java.util.Date
import java.util.TimeZone

/**
 * isEventDetailsExpanded is the only var and takes part in equals and hashCode, so toggling it
 * changes equality.
 */
data class TimetableScheduleItem(val key: String, val header: String?, val lessonId: Long, val timeZone: TimeZone, val room: String, val endDateTime: Long, val startDateTime: Long, val teacherTitle: String, val teacherSurname: String, val classGroupId: Long, val classGroupSubject: String, val classGroupName: String, val url: String, val classTasks: List<*>, val dayOrder: Int, val dayDate: Long, val dayLessonCount: Int, val weekOrder: Int, val weekStartDate: Date, val nextWeekStartDate: Date, val prevWeekStartDate: Date, val timetableRequestDate: Date, val timetableFirstDayOfWeekDate: Date, val timetableEarliestRequestDate: Date, val timetableLatestRequestDate: Date, val isBoundary: Boolean, val isEvent: Boolean, val eventName: String, val eventType: String, val eventStartDate: Long, val eventEndDate: Long, var isEventDetailsExpanded: Boolean = false)
