/*
 * Reads iCalendar text as UTF-8, joins folded lines and reports each complete name:value line to
 * the listener as a calendar or event property. A StringBuilder holds the logical line being
 * built, and a line starting with a space or tab has that one character dropped before being
 * appended. For example, "SUMMARY:ab" followed by " cd" gives "SUMMARY:abcd". The buffer is
 * flushed when the next unfolded line starts and at END:VCALENDAR, BEGIN:VEVENT and END:VEVENT.
 * The insideEvent flag, true between the event markers, picks the callback. Without setListener,
 * parsing runs but reports nothing.
 */
package ical

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

class IcsParser {
    private var listener: ParseListener? = null

    /**
     * Reads until end of stream. An IOException is printed and ends parsing, and the reader, which
     * wraps the stream, is closed in finally.
     */
    fun parse(sourceStream: InputStream) {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(sourceStream, Charset.forName("UTF-8")))
            val line = StringBuilder()
            var currentLine = reader.readLine()
            var insideEvent = false
            while (currentLine != null) {
                when {
                    currentLine == "BEGIN:VCALENDAR" -> listener?.beginCalendar()

                    currentLine == "END:VCALENDAR" -> {
                        flushLine(line, insideEvent)
                        listener?.endCalendar()
                    }

                    currentLine == "BEGIN:VEVENT" -> {
                        // Flushing before insideEvent is set keeps a pending line on the calendar
                        // side.
                        flushLine(line, insideEvent)
                        insideEvent = true
                        listener?.startEvent()
                    }

                    currentLine == "END:VEVENT" -> {
                        // Flushing before insideEvent is cleared delivers the event's last line to
                        // that event.
                        flushLine(line, insideEvent)
                        insideEvent = false
                        listener?.endEvent()
                    }

                    // folded continuation of the previous line
                    currentLine.startsWith("\t") || currentLine.startsWith(" ") -> line.append(currentLine.substring(1))

                    else -> {
                        flushLine(line, insideEvent)
                        line.append(currentLine)
                    }
                }
                currentLine = reader.readLine()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    fun setListener(listener: ParseListener) {
        this.listener = listener
    }

    /**
     * Splits at the first colon, so parameters such as DTSTART;TZID=x stay in the name and colons
     * inside the value are kept. A buffered line without a colon is discarded, and the buffer is
     * cleared in every case.
     */
    private fun flushLine(line: StringBuilder, insideEvent: Boolean) {
        if (line.isNotEmpty()) {
            val colon = line.indexOf(":")
            if (colon >= 0) {
                val field = line.substring(0, colon)
                val content = line.substring(colon + 1)
                if (insideEvent) {
                    listener?.addEventProperty(field, content)

                } else {
                    listener?.addCalendarProperty(field, content)
                }
            }
        }
        line.delete(0, line.length)
    }

    companion object

    /**
     * Callbacks arrive in document order, and addEventProperty comes only between startEvent and
     * endEvent.
     */
    interface ParseListener {

        fun addCalendarProperty(property: String, value: String)

        fun startEvent()

        fun addEventProperty(property: String, value: String)

        fun endEvent()

        fun beginCalendar()

        fun endCalendar()

    }

}
