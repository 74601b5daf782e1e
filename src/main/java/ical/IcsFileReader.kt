/*
 * Reads an .ics file into a Calendar2 by running IcsParser over the file stream with an
 * EventBuilder listener that turns parser callbacks into calendar properties and CalendarEvent
 * objects. The parser reports each unfolded name/value line. EventBuilder creates an event on
 * startEvent, fills it through addEventProperty and stores it on endEvent. An IOException is
 * printed, and whatever was parsed up to that point is returned.
 */
package ical

import android.text.TextUtils
import app.format.DateFormats as BaseDateFormat
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.ParseException

class IcsFileReader : CalendarReader {

    /**
     * Never throws on I/O failure: the calendar is returned even if parsing stopped early, and the
     * stream is closed in finally while a failing close is ignored.
     */
    override fun parse(calendarFile: File): Calendar2 {
        val calendar = Calendar2()
        var input: FileInputStream? = null
        try {
            input = FileInputStream(calendarFile)
            val parser = IcsParser()
            parser.setListener(EventBuilder(calendar))
            parser.parse(input)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
            }

        }
        return calendar
    }

    private class EventBuilder(private val calendar: Calendar2) : IcsParser.ParseListener {
        /**
         * Null until the first startEvent, so event properties arriving before it are dropped by
         * addEventProperty.
         */
        private var currentEvent: CalendarEvent? = null

        override fun addCalendarProperty(property: String, value: String) {
            calendar.addCalendarProperty(property, value)
        }

        override fun startEvent() {
            currentEvent = CalendarEvent()
        }

        override fun addEventProperty(property: String, value: String) {
            val event = currentEvent ?: return
            when (property) {
                "DTSTART" -> {
                    // A value the compact format cannot parse leaves the start at 0.
                    var startTime = 0L
                    try {
                        startTime = BaseDateFormat.getCompactFormat().parse(value).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    event.start = startTime
                }
                "URL" -> event.url = value
                "DTEND" -> {
                    // As with DTSTART, a parse failure leaves the end at 0.
                    var endTime = 0L
                    try {
                        endTime = BaseDateFormat.getCompactFormat().parse(value).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    event.end = endTime
                }
                "UID" -> event.uid = value
                "DESCRIPTION" -> {
                    // the description carries escaped "\n" separators between its lines
                    val entries = value.split("\\\\n".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (entries.isNotEmpty()) {
                        val body = StringBuilder()
                        // Each trimmed, non-blank line is sorted. A "name: value" line sets the
                        // title when the name is Homework Title in any case, and otherwise becomes
                        // a field. A plain line before any field becomes the summary, with a later
                        // one overwriting it. Plain lines after the first field are joined with
                        // newlines into the body. For example, "Due\nCourse: Math\nRead ch. 2"
                        // gives summary Due, field Course=Math and description "Read ch. 2".
                        for (entry in entries) {
                            val trimmed = entry.trim { it <= ' ' }
                            if (!TextUtils.isEmpty(trimmed)) {
                                if (trimmed.contains(": ")) {
                                    // Splits at the first ": ", so any later ": " stays in the
                                    // content.
                                    val split = trimmed.indexOf(": ")
                                    val field = trimmed.substring(0, split)
                                    val content = trimmed.substring(split + 2)
                                    if (field.equals("Homework Title", ignoreCase = true)) {
                                        event.title = content
                                    } else {
                                        event.addField(field, content)
                                    }
                                } else if (event.fields.size > 0) {
                                    if (body.isNotEmpty()) {
                                        body.append('\n')
                                    }
                                    body.append(trimmed)
                                } else {
                                    event.summary = trimmed
                                }
                            }
                        }
                        // Replaces any earlier description, and is empty when no plain line
                        // followed a field.
                        event.description = body.toString()
                    }

                }
                else -> event.addProperty(property, value)
            }
        }

        /**
         * Does nothing when no event has been started.
         */
        override fun endEvent() {
            if (currentEvent != null) {
                calendar.addEvent(currentEvent!!)
            }

        }

        /**
         * Calendar boundaries need no action here, because calendar properties arrive through
         * addCalendarProperty.
         */
        override fun beginCalendar() {

        }

        override fun endCalendar() {

        }

    }
}
