package ical

import java.io.File

/**
 * Reads a calendar file (an .ics export) into a [Calendar2].
 */
interface CalendarReader {
    fun parse(calendarFile: File): Calendar2
}
