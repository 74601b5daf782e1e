/*
 * Checks DetentionListFilterImpl.filterAndSort with a fixed `now` passed in, so the results depend
 * only on the bookings and not on the clock.
 */
package detention2

import app.detention.DisplayMode
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.models.UserType

/**
 * The detentions list's two tabs: upcoming ones (ending now or later) soonest first, past ones
 * latest first, ties by name; a teacher sees no attendance status.
 */
class DetentionListFilterTest {

    private val now = 1_000_000L
    /**
     * Worked layout: ids 1 and 2 end one minute after now, id 3 ends exactly at now, id 5 ended
     * one minute before and id 4 two minutes before.
     */
    private val bookings = listOf(
        Detention(id = 1L, name = "b", endsAt = now + 60_000L, attendanceStatusRawData = "attended"),
        Detention(id = 2L, name = "a", endsAt = now + 60_000L, attendanceStatusRawData = "attended"),
        Detention(id = 3L, name = "c", endsAt = now),
        Detention(id = 4L, name = "d", endsAt = now - 120_000L),
        Detention(id = 5L, name = "e", endsAt = now - 60_000L)
    )

    @Test
    fun upcomingSoonestFirstAndPastLatestFirst() {
        val filter = DetentionListFilterImpl()
        // Id 3 ends at now, so it counts as upcoming and comes first. Ids 1 and 2 tie on end time,
        // and the name "a" puts id 2 ahead of id 1.
        assertEquals(listOf(3L, 2L, 1L), filter.filterAndSort(bookings, DisplayMode.Upcoming, UserType.STUDENT, now).map { it.id })
        // Id 5 ended more recently than id 4, so latest first gives 5 then 4.
        assertEquals(listOf(5L, 4L), filter.filterAndSort(bookings, DisplayMode.Past, UserType.STUDENT, now).map { it.id })
    }

    @Test
    fun aTeacherSeesNoAttendanceStatus() {
        val upcoming = DetentionListFilterImpl().filterAndSort(bookings, DisplayMode.Upcoming, UserType.EMPLOYEE, now)
        // Ids 1 and 2 carry "attended" in their raw data, yet for EMPLOYEE every upcoming row
        // reads NotSet.
        assertEquals(setOf(Detention.AttendanceStatus.NotSet), upcoming.map { it.extract().attendanceStatus }.toSet())
    }
}
