/*
 * Checks HomeWidgetFactory using a stored student user and a callback that records which user-type
 * branch was asked for items. factory() writes the user into AppPrefs and queues a message on
 * AppComponents before building, so onCreate sees both. setItems then feeds rows back in, the way
 * the callback's answer would.
 */
package app.homewidget

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.navigation4.LayoutIds
import app.prefs.AppPrefs
import app.widget.AppComponents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

/**
 * The home-screen widget's rows: for a signed-in student the factory asks for the to-do items and
 * shows one row each; a pending message (such as "no connection") holds the refresh back.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetFactoryTest {

    private val asked = ArrayList<String>()

    private fun factory(pendingMessage: String?): HomeWidgetFactory {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The user JSON is stored under the User class name, and its student type decides which
        // callback branch runs.
        AppPrefs.requireInstance().edit()!!.putString(User::class.java.name, """{"id":7,"type":"student","school_id":3,"forename":"Ann"}""").apply()
        // Each test queues its own message, and the first test queues null.
        AppComponents.getInstance().queueMessage(pendingMessage)
        return HomeWidgetFactory(context, null, object : HomeWidgetFactory.Callback {
            override fun onEmployeeItems(user: User, items: List<AppEntity>?) {
                asked.add("employee ${user.id}")
            }

            override fun onStudentItems(user: User, items: List<AppEntity>?) {
                asked.add("student ${user.id}")
            }
        })
    }

    @Test
    fun aStudentsWidgetAsksForToDoItemsAndShowsARowForEach() {
        val factory = factory(null)
        factory.onCreate()
        assertEquals(listOf("student 7"), asked)

        // One item in gives one row, whose id and layout come from that item.
        factory.setItems(listOf(ToDoItem(id = 4L, title = "Read chapter 2", type = "homework", subject = "English")))
        assertEquals(1, factory.count)
        assertEquals(4L, factory.getItemId(0))
        assertEquals(LayoutIds.home_widget_todo_item, factory.getViewAt(0)!!.layoutId)
        // An index past the last row gives null rather than throwing.
        assertNull(factory.getViewAt(1))
    }

    @Test
    fun aPendingMessageHoldsTheRefreshBack() {
        // With a message pending, onCreate calls neither callback.
        factory("No connection").onCreate()
        assertEquals(emptyList<String>(), asked)
    }
}
