/*
 * Tests AgendaBuilder.filter with events placed relative to the start of the current week as
 * DateFormats computes it, so the expectations hold on whatever day the test runs. A weekly event
 * begun three weeks back and a one-off in the next week must appear in ThisWeek and NextWeek,
 * dated at their occurrence inside the period. A one-off from last week appears in neither.
 */
package app.announcements

import app.announcements.model.DisplayMode
import app.format.DateFormats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.AnnouncementEvent

/**
 * The notice board's periods: a notice is listed on each day it falls on within the chosen period,
 * a weekly one on each of its repeats, in date order.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaBuilderTest {

    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    private val week = 604800000L

    private fun thisWeekStart(): Long {
        // fillWeekBounds writes the week's bounds into the array; only element 0, the start, is
        // used.
        val bounds = LongArray(2)
        DateFormats.formats.fillWeekBounds(System.currentTimeMillis(), bounds)
        return bounds[0]
    }

    @Test
    fun eachPeriodListsTheDaysItsNoticesFallOn() {
        val start = thisWeekStart()
        // One hour past the week start, three weeks back. Its repeats fall at start + 1 h this
        // week and at start + week + 1 h next week, which are the dates asserted below.
        val weekly = AnnouncementEvent(id = 1L, eventOn = start + 3600000L - 3 * week, frequencyRawData = "weekly")
        val once = AnnouncementEvent(id = 2L, eventOn = start + week + 7200000L, frequencyRawData = "once")
        val past = AnnouncementEvent(id = 3L, eventOn = start - week, frequencyRawData = "once")
        val events = listOf(once, weekly, past)

        val thisWeek = AgendaBuilder().filter(events, DisplayMode.ThisWeek)
        assertEquals(listOf(1L), thisWeek.map { it.id })
        assertEquals(start + 3600000L, thisWeek[0].eventOn)

        val nextWeek = AgendaBuilder().filter(events, DisplayMode.NextWeek)
        // Ids 1 then 2 follow the dates, not the input order. The weekly repeat at one hour into
        // next week comes before the one-off at two hours.
        assertEquals(listOf(1L, 2L), nextWeek.map { it.id })
        assertEquals(start + week + 3600000L, nextWeek[0].eventOn)
    }
}
