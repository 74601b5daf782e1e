package com.priritec.homeworkcoach

import com.priritec.homeworkcoach.data.models.PlannerTask
import com.priritec.homeworkcoach.data.models.PlannerTasksSchedule
import com.priritec.homeworkcoach.data.models.PlannerTasksScheduleDay
import com.priritec.homeworkcoach.data.models.PlannerTasksScheduleWeek
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The homework coach planner's stored form: a schedule document of weeks, days and tasks read back
 * with defaults for missing or mistyped entries, its JSON, and the same-week rule.
 */
@RunWith(RobolectricTestRunner::class)
class PlannerScheduleTest {

    private val day = 86_400_000L

    @Test
    fun scheduleDocumentReadsNestedWeeksDaysAndTasks() {
        val document = mapOf<String?, Any?>(
            "requestDate" to 5 * day,
            "numWeeks" to 1,
            "weeks" to listOf(
                "not a week",
                mapOf(
                    "order" to 0, "startDate" to 4 * day, "overdue_todos_count" to 2,
                    "days" to listOf(
                        mapOf(
                            "order" to 1, "date" to 5 * day,
                            "planner_tasks" to listOf(
                                mapOf("id" to 7, "title" to "Essay", "parts_count" to 3, "scaled_value" to "x", "planned_on" to 5 * day)
                            )
                        )
                    )
                )
            )
        )
        val schedule = PlannerTasksSchedule.fromDocument(document)

        assertEquals(Date(5 * day), schedule.requestDate)
        val week = schedule.weeks.single()
        assertEquals(2, week.overdueTodosCount)
        val task = week.days.single().plannerTasks.single()
        assertEquals(7L, task.id)
        assertEquals("Essay", task.title)
        assertEquals(3, task.partsCount)
        assertNull(task.scaledValue)
        assertEquals(Date(5 * day), task.plannedOnDate)
    }

    /** A task read back from the document it wrote keeps its id and its links to the task and the to-do. */
    @Test
    fun aTaskDocumentReadsBackItsIds() {
        val task = PlannerTask(id = 7, title = "Essay", assignmentId = 801, todoId = 1001)
        val read = PlannerTask.fromDocument(HashMap<String?, Any?>(task.toDocument()))
        assertEquals(listOf(7L, 801L, 1001L), listOf(read.id, read.assignmentId, read.todoId))
    }

    @Test
    fun jsonIsTheDocumentFormAndWeeksCompareByTheirWeek() {
        val task = PlannerTask(id = 7, title = "Essay", plannedOnDate = Date(5 * day))
        val json = JSONObject(PlannerTasksScheduleDay(order = 1, date = Date(5 * day), plannerTasks = arrayListOf(task)).toJson())
        assertEquals(5 * day, json.getLong("date"))
        assertEquals("Essay", json.getJSONArray("planner_tasks").getJSONObject(0).getString("title"))
        assertEquals(5 * day, JSONObject(task.toJson()).getLong("planned_on"))

        // 1970-01-05 is a Monday: the Tuesday of that week is the same week, the Monday after is not.
        val monday = PlannerTasksScheduleWeek(startDate = Date(4 * day))
        assertTrue(monday.isSame(PlannerTasksScheduleWeek(startDate = Date(5 * day))))
        assertFalse(monday.isSame(PlannerTasksScheduleWeek(startDate = Date(11 * day))))
    }
}
