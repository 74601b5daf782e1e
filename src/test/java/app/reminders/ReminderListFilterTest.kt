package app.reminders

import app.reminders.presenter.RemindersPresenter
import fendaza.ReminderView
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.pelrevan.android.db.entities.ReminderInstance

/**
 * The reminders list (which nothing opens yet) shows its reminders through ReminderListFilter: the
 * first tab lists the outstanding ones soonest first, the second the completed ones newest first.
 */
class ReminderListFilterTest {

    @Test
    fun eachTabListsItsRemindersInItsOrder() {
        val presenter = RemindersPresenter()
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReminderView::class.java)) { _, method, _ ->
            if (method.name == "getEventsRepository") presenter else null
        } as ReminderView
        fun reminder(id: Long, day: Long, completed: Boolean) =
            ReminderInstance(id = id, isCompleted = completed).apply { reminderInstanceDate = Date(day * 86_400_000L) }
        val items = mutableListOf(
            reminder(1, 3, false), reminder(2, 1, true), reminder(3, 1, false), reminder(4, 2, true)
        )
        val filter = ReminderListFilter(host)

        assertEquals(listOf(3L, 1L), filter.transform(items).map { it!!.model.id })
        presenter.setPosition(1)
        assertEquals(listOf(4L, 2L), filter.transform(items).map { it!!.model.id })
    }
}
