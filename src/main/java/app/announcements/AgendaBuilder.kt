package app.announcements

import app.announcements.model.DisplayMode
import app.announcements.models.AnnouncementItem
import app.format.DateFormats
import uk.co.pelrevan.android.db.entities.AnnouncementEvent

/**
 * Builds the notice board's agenda for one period: one row per day an announcement falls on
 * within the period (a recurring announcement repeats every interval of its frequency from its
 * first day), in date order.
 */
class AgendaBuilder : ListFilter {

    override fun filter(items: List<*>, mode: DisplayMode): List<AnnouncementItem> {
        val bounds = LongArray(2)
        val now = System.currentTimeMillis()
        when (mode) {
            DisplayMode.ThisWeek -> DateFormats.formats.fillWeekBounds(now, bounds)
            DisplayMode.NextWeek -> DateFormats.formats.fillWeekBounds(now + WEEK_MILLIS, bounds)
            DisplayMode.ThisMonth -> DateFormats.formats.fillMonthBounds(now, bounds)
        }
        val agenda = ArrayList<AnnouncementItem>()
        for (event in items.filterIsInstance<AnnouncementEvent>()) {
            val frequency = event.frequency
            var day = event.eventOn
            if (frequency.isRecurring() && day < bounds[0]) {
                // the first repeat on or after the period's start
                day += (bounds[0] - day + frequency.intervalMillis - 1) / frequency.intervalMillis * frequency.intervalMillis
            }
            while (day <= bounds[1]) {
                if (day >= bounds[0]) agenda.add(AnnouncementItem(event, day))
                if (!frequency.isRecurring()) break
                day += frequency.intervalMillis
            }
        }
        agenda.sortBy { it.eventOn }
        return agenda
    }

    private companion object {
        const val WEEK_MILLIS = 604800000L
    }
}
