package com.priritec.workset

import app.itemlists.DueOnAltKeySelector
import app.itemlists.ReverseDueOnAltComparator
import app.itemlists.TitleAltKeySelector
import app.itemlists.TitleTieBreakAltComparator
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * The order of the to-do list (TodoListGroupingPresenter): the upcoming tab sorts by due date, undated
 * items first, then by title; the overdue tab puts the latest due date first; titles break ties without
 * regard to case, and an item without its own title sorts by its class task's title.
 */
class TaskListOrderTest {

    private fun todo(id: Long, title: String, dueOn: Long, classTaskTitle: String = "") =
        ToDoItem(id = id, title = title, dueOn = dueOn, classTaskTitle = classTaskTitle)

    @Test
    fun upcomingTabSortsUndatedFirstThenByDueDateThenTitle() {
        val items = mutableListOf(
            todo(1, "Maths", 2_000L),
            todo(2, "", 1_000L, classTaskTitle = "biology"),
            todo(3, "Reading", 0L),
            todo(4, "Art", 2_000L),
            todo(5, "art project", 2_000L)
        )

        items.sortWith(compareBy<ToDoItem>(DueOnAltKeySelector::dueOn, TitleAltKeySelector::sortTitle))

        assertEquals(listOf(3L, 2L, 4L, 5L, 1L), items.map { it.id })
    }

    @Test
    fun overdueTabSortsLatestDueDateFirstThenTitleIgnoringCase() {
        val items = mutableListOf<Any?>(
            todo(1, "zoology", 1_000L),
            todo(2, "Essay", 3_000L),
            todo(3, "algebra", 1_000L),
            todo(4, "Biology", 1_000L)
        )

        items.sortWith(TitleTieBreakAltComparator(ReverseDueOnAltComparator()))

        assertEquals(listOf(2L, 3L, 4L, 1L), items.map { (it as ToDoItem).id })
    }
}
