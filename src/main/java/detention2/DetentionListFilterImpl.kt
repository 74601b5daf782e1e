/*
 * Splits Detention bookings into past or upcoming by comparing endsAt with a caller-supplied time,
 * orders them, and wraps each kept item in CyroNex. Past items sort by latest end first and
 * upcoming items by soonest end first. In both cases a wrapper comparator breaks equal end times
 * by lowercase name. For employee users, the attendance status of every input booking is also
 * reset as a side effect.
 */
package detention2

import detention.CyroNex
import app.detention.DisplayMode
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.models.UserType
import java.util.Locale

class DetentionListFilterImpl : BookingsFilter {

    override fun filterAndSort(
        bookings: List<Detention>,
        displayMode: DisplayMode,
        userType: UserType?,
        now: Long
    ): List<CyroNex> {
        // An item ending exactly at now counts as upcoming, because the past branch uses strict
        // less-than. For example, with now = 100, endsAt 100 is upcoming and endsAt 99 is past.
        val dordenex = when (displayMode) {
            DisplayMode.Past ->
                bookings
                    .filter { it.endsAt < now }
                    .sortedWith(
                        PastNameTieBreakComparator(
                            EndsAtDescComparator()
                        )
                    )
            DisplayMode.Upcoming ->
                bookings
                    .filter { it.endsAt >= now }
                    .sortedWith(
                        UpcomingNameTieBreakComparator(
                            EndsAtAscComparator()
                        )
                    )
        }
        if (userType == UserType.EMPLOYEE) {
            // This runs over the whole input list, not only the filtered items, and mutates the
            // caller's Detention objects. The filter reads only endsAt, so the reset does not
            // change which items are kept.
            bookings.forEach { b -> b.attendanceStatus = Detention.AttendanceStatus.NotSet }
        }
        return dordenex.map { item -> CyroNex(item) }
    }

    private class EndsAtDescComparator : Comparator<Detention> {
        /**
         * Reversed operands give descending order. For example, endsAt 200 against 100 is
         * negative, so 200 sorts first.
         */
        override fun compare(o1: Detention, o2: Detention) =
            o2.endsAt.compareTo(o1.endsAt)
    }

    private class EndsAtAscComparator : Comparator<Detention> {
        override fun compare(o1: Detention, o2: Detention) =
            o1.endsAt.compareTo(o2.endsAt)
    }

    private class PastNameTieBreakComparator(
        private val comparator: Comparator<Detention>
    ) : Comparator<Detention> {

        override fun compare(o1: Detention, o2: Detention): Int {
            var result = comparator.compare(o1, o2)
            // The name comparison runs only on an endsAt tie. Lowercasing with Locale.US keeps the
            // order independent of device locale, so "Bob" and "alice" order as alice, then bob.
            if (result == 0) {
                val l = o1.name.lowercase(Locale.US)
                val r = o2.name.lowercase(Locale.US)
                result = l.compareTo(r)
            }
            return result
        }
    }

    private class UpcomingNameTieBreakComparator(
        private val comparator: Comparator<Detention>
    ) : Comparator<Detention> {
        override fun compare(o1: Detention, o2: Detention): Int {
            var result = comparator.compare(o1, o2)
            if (result == 0) {
                val l = o1.name.lowercase(Locale.US)
                val r = o2.name.lowercase(Locale.US)
                result = l.compareTo(r)
            }
            return result
        }
    }
}
