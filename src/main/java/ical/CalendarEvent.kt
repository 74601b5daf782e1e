/*
 * Carries one calendar event: identifiers, start and end times in epoch milliseconds, text fields,
 * and two ordered lists of name/value pairs, of which only the fields list is readable, through a
 * copying getter.
 */
package ical

import java.util.AbstractMap

class CalendarEvent {

    var uid: String? = null

    var url: String? = null

    /**
     * Stays 0 unless a parsed time is assigned.
     */
    var start: Long = 0

    var end: Long = 0

    var title: String? = null

    var summary: String? = null

    var description: String? = null

    private val properties = ArrayList<AbstractMap.SimpleEntry<String, String>>()

    private val fieldList = ArrayList<AbstractMap.SimpleEntry<String, String>>()

    val fields: List<AbstractMap.SimpleEntry<String, String>>
        get() = ArrayList(fieldList)

    fun addField(attribute: String, content: String) {
        fieldList.add(AbstractMap.SimpleEntry(attribute, content))
    }

    fun addProperty(property: String, value: String) {
        properties.add(AbstractMap.SimpleEntry(property, value))
    }

    companion object

}
