package app.itemlists

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.fragments.state.WorksetFragmentPresenter
import app.navigation4.StringIds
import app.screen.WorksetSubmissionView
import app.workset.models.ToDoListItemModel
import java.lang.reflect.Proxy
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * The rows of a student's to-do list: the upcoming tab puts the undated items first and the others
 * under one header per day; the incomplete-only switch leaves the completed items out.
 */
@RunWith(RobolectricTestRunner::class)
class TodoListPresenterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val model = WorksetFragmentPresenter()
    /**
     * Every other fragment call returns null.
     */
    private val fragment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WorksetSubmissionView::class.java)) { _, m, _ ->
        when (m.name) {
            "getEventsRepository" -> model
            "getContext" -> context
            else -> null
        }
    } as WorksetSubmissionView

    /**
     * A dueOn of 0 is how an undated item is built, as item 3 shows.
     */
    private fun item(id: Long, title: String, dueOn: Long, completed: Boolean = false) =
        ToDoItem.create().apply { this.id = id; this.title = title; this.dueOn = dueOn; isCompleted = completed }

    private fun rows(items: List<Any>) = TodoListPresenter(fragment).buildItems(items).map {
        val row = it as ToDoListItemModel
        if (row.isHeader) "[${row.header}]" else row.model!!.title
    }

    @Test
    fun theUpcomingTabGroupsByDayAndTheSwitchHidesCompletedItems() {
        // Noon tomorrow in the local zone stays on that day, so the tomorrow header applies
        // whatever the current hour.
        val tomorrowNoon = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 12)
        }.timeInMillis
        val items = listOf(item(1, "Maths", tomorrowNoon), item(2, "Art", tomorrowNoon, completed = true), item(3, "Read", 0L))
        val undated = "[${context.getString(StringIds.noDueDate)}]"
        val tomorrow = "[${context.getString(StringIds.tomorrow)}]"
        // Tab 0 is the tab that the undated-first, day-grouped order belongs to.
        model.tabPosition = 0

        // Art comes before Maths even though Maths is listed first, so rows within a day are
        // ordered rather than kept in input order. The completed item still shows while the filter
        // is off.
        assertEquals(listOf(undated, "Read", tomorrow, "Art", "Maths"), rows(items))

        // Only the completed item drops out. The day header stays, because Maths is still under
        // it.
        model.isIncompleteOnlyFilterEnabled = true
        assertEquals(listOf(undated, "Read", tomorrow, "Maths"), rows(items))
    }
}
