package app.attendance3

import java.util.Comparator

import app.format.compareNatural

import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

/**
 * Orders marks by session first and then by period time.
 */
class StudentMarkComparator : Comparator<AttendanceStudentMark> {

    override fun compare(o1: AttendanceStudentMark, o2: AttendanceStudentMark): Int {

        // we start by comparing the session
        val sessionCompare = (o1.sessionKey ?: "").compareTo(o2.sessionKey ?: "")

        // if the session is different then return the sessionCompare
        // else compare using smaller unit - lesson/period

        return if (sessionCompare == 0) {
            // we start by comparing the type of mark

            // if both is not lesson bases
            if (o1.type != "lesson" && o2.type != "lesson") {
                0
            } else {
                // Compares period times with a natural order, which puts period 2 before period
                // 10.
                (o1.periodTime ?: "").compareNatural(o2.periodTime ?: "", true)
            }
        } else {
            sessionCompare
        }
    }
}
