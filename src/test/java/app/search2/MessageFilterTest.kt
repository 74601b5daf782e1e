/*
 * Drives a FilterableAdapter that holds two reminder items through a MessageFilter and checks
 * which items remain after each query. Filtering finishes asynchronously. filterAndWait therefore
 * starts a filter, then polls the item count and idles the Robolectric main looper until the count
 * moves away from the known starting value or five seconds pass.
 */
package app.search2

import adapter2.FilterableAdapter
import app.reminders2.ReminderInstanceItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import uk.co.pelrevan.android.db.entities.ReminderInstance

/** Reminders search: the query the reminders screen hands its list's adapter keeps the reminders whose message holds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageFilterTest {

    /**
     * The caller passes the count from before filtering because the wait ends on any change from
     * it. If a query leaves the count as it was, the loop simply uses up the five seconds and
     * returns without failing.
     */
    private fun filterAndWait(adapter: FilterableAdapter, query: String, before: Int) {
        adapter.filter.filter(query)
        val until = System.currentTimeMillis() + 5000
        while (adapter.itemCount == before && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            // Idling the main looper lets the filter results posted back to the main thread reach
            // the adapter, so the next count check can see them.
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun keepsTheRemindersWhoseMessageHoldsTheQuery() {
        val milk = ReminderInstanceItem(ReminderInstance(id = 1, mMessage = "Bring PE kit and milk money"))
        val essay = ReminderInstanceItem(ReminderInstance(id = 2, mMessage = "Hand in the essay"))
        val adapter = FilterableAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, listOf<Any>(milk, essay))
        adapter.setItemFilter(MessageFilter())

        // Matching ignores case and surrounding blanks.
        filterAndWait(adapter, " MILK ", 2)
        // Reads every item still shown, in adapter order, so the check covers both which reminders
        // remain and that no extra ones are left.
        assertEquals(listOf<Any>(milk), (0 until adapter.itemCount).map { adapter.getItem(it) })

        // An empty query brings every reminder back.
        filterAndWait(adapter, "", 1)
        assertEquals(2, adapter.itemCount)
    }
}
