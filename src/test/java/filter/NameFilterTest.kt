/*
 * Drives NameFilter through a FilterableAdapter. The filter is created, linked to the adapter,
 * then set as the adapter's item filter. Calling filter(query) returns before the new rows are in
 * place, so filterAndWait runs the main looper until the item count changes.
 */
package filter

import adapter2.FilterableAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import studentsearch.SchoolStudentItem
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent

/** Student search: typing a name keeps the students it matches and the year headers above them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NameFilterTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun student(forename: String, surname: String, year: String) =
        SchoolStudentItem(SchoolSearchStudent(forename = forename, surname = surname, year = year))

    /**
     * This waits until the count differs from `before` or five seconds pass, and a timeout does
     * not fail by itself; the assertion that follows does. A query that leaves the count unchanged
     * always waits the full five seconds.
     */
    private fun filterAndWait(adapter: FilterableAdapter, query: String, before: Int) {
        adapter.filter.filter(query)
        val until = System.currentTimeMillis() + 5000
        while (adapter.itemCount == before && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            // The filtered rows are delivered through the main looper, which Robolectric runs only
            // when it is idled here.
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun keepsMatchingStudentsWithTheirYearHeader() {
        val year7 = SchoolStudentItem(header = "Year 7")
        val ann = student("Ann", "Smith", "Year 7")
        val year8 = SchoolStudentItem(header = "Year 8")
        val bob = student("Bob", "Jones", "Year 8")
        val adapter = FilterableAdapter(context, android.R.layout.simple_list_item_1,
            listOf<Any>(year7, ann, year8, bob))
        // The filter and the adapter each hold the other; setAdapter gives the filter the adapter
        // to publish into.
        adapter.setItemFilter(NameFilter().also { it.setAdapter(adapter) })

        // Matching ignores case and surrounding blanks, on forename or surname.
        filterAndWait(adapter, "  SMI ", 4)
        // Worked case: "SMI" matches Ann's surname, so Ann and the Year 7 header stay. Bob does
        // not match, so the Year 8 header goes with him.
        assertEquals(listOf<Any>(year7, ann), (0 until adapter.itemCount).map { adapter.getItem(it) })

        // An empty query brings every row back.
        filterAndWait(adapter, "", 2)
        // The previous filter left 2 rows, which is why `before` is 2 for this wait.
        assertEquals(4, adapter.itemCount)
    }
}
