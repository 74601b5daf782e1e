/*
 * Holds the calendar-level name/value properties and the events gathered during parsing, each kept
 * in the order it was added.
 */
package ical

import java.util.AbstractMap

class Calendar2 {

    private val propertyList = ArrayList<AbstractMap.SimpleEntry<String, String>>()

    private val eventList = ArrayList<CalendarEvent>()

    /**
     * Returns a new list on each call, so callers cannot add to or remove from the stored events.
     */
    val events: List<CalendarEvent>
        get() = ArrayList(eventList)

    val properties: List<AbstractMap.SimpleEntry<String, String>>
        get() = ArrayList(propertyList)

    fun addEvent(event: CalendarEvent) {
        eventList.add(event)
    }

    fun addCalendarProperty(property: String, value: String) {
        propertyList.add(AbstractMap.SimpleEntry(property, value))
    }

}
