/*
 * Converts between moments and calendar dates. It finds local day, week and month bounds, steps
 * dates by days, months and years, splits a span into daily periods, words elapsed time as
 * localized text, and builds fixed-pattern SimpleDateFormat instances, most of them in GMT for API
 * text. Bounds come back either as returned values or written into a two-element LongArray the
 * caller supplies, with index 0 holding the first moment and index 1 the last. Calendar math uses
 * the default zone unless a zone is passed, so results move with the device zone. The stored
 * formats are shared instances, while the create and API methods build a new one on each call.
 */
package app.format

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min
import app.navigation4.PluralRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Period

object DateFormats {
    private const val MILLIS_IN_MINUTE = 60000L
    private const val MILLIS_IN_HOUR = 3600000L
    private const val MILLIS_IN_DAY = 86400000L
    private const val MILLIS_IN_WEEK = 604800000L
    /**
     * A month here is 31 days and a year 366 days (MILLIS_IN_2YEARS is 732 days), and
     * getRelativeTimeString's buckets are counted in those lengths.
     */
    private const val MILLIS_IN_MONTH = 2678400000L
    private const val MILLIS_IN_YEAR = 31622400000L
    private const val MILLIS_IN_2YEARS = 63244800000L

    /**
     * Locale.US keeps digits and any day or month names in the stored patterns the same whatever
     * the device locale is.
     */
    private val locale = Locale.US

    /**
     * Each stored format takes the default zone current when the object is first used, and its
     * getter returns that same instance every time, so a caller that changes its zone or other
     * settings changes it for every other caller.
     */
    private val dashDateFormat = SimpleDateFormat("dd-MM-yyyy", locale)
    fun getDashDateFormat() = dashDateFormat

    private val slashDateFormat = SimpleDateFormat("dd/MM/yyyy", locale)
    fun getSlashDateFormat() = slashDateFormat

    private val compactFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss", locale)
    fun getCompactFormat() = compactFormat

    private val isoUtcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale)
    fun getIsoUtcFormat() = isoUtcFormat

    private val isoOffsetFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", locale)
    fun getIsoOffsetFormat() = isoOffsetFormat

    private val dayMonthNameFormat = SimpleDateFormat("EEE d MMM", locale)
    fun getDayMonthFormat() = dayMonthNameFormat

    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", locale)
    fun getIsoDateFormat() = isoDateFormat

    fun getTodayStartMillis(): Long = getTodayStartMillis(TimeZone.getDefault())

    fun getDayStartMillis(millis: Long, timeZone: TimeZone): Long =
            getDayStart(millis, timeZone).time

    fun getDayStartMillis(date: Date, timeZone: TimeZone): Long =
            getDayStart(date, timeZone).time

    fun getTodayStartMillis(timeZone: TimeZone): Long = getDayStartMillis(Date(), timeZone)

    /** Puts the first and the last millisecond of the local day containing millis in range[0] and range[1]. */
    fun fillDayRange(millis: Long, range: LongArray) {
        // The end is the start plus a fixed 24 hours minus 1 ms, not a second calendar lookup.
        range[0] = getDayStartMillis(millis, TimeZone.getDefault())
        range[1] = range[0] + MILLIS_IN_DAY - 1
    }

    /**
     * Zeroing the time fields in the given zone gives that zone's local midnight of the day
     * holding millis, e.g. 18:40 on 3 May there gives 00:00 on 3 May there; the Date overload
     * below does the same from date.time.
     */
    fun getDayStart(millis: Long, timeZone: TimeZone): Date {
        val time = Calendar.getInstance(timeZone)
        time.timeInMillis = millis
        time[Calendar.HOUR_OF_DAY] = 0
        time[Calendar.MINUTE] = 0
        time[Calendar.SECOND] = 0
        time[Calendar.MILLISECOND] = 0
        return time.time
    }

    fun getDayStart(date: Date, timeZone: TimeZone): Date {
        val time = Calendar.getInstance(timeZone)
        time.timeInMillis = date.time
        time[Calendar.HOUR_OF_DAY] = 0
        time[Calendar.MINUTE] = 0
        time[Calendar.SECOND] = 0
        time[Calendar.MILLISECOND] = 0
        return time.time
    }

    /**
     * Returns today's date in the given time zone as midnight UTC.
     */
    fun getDateOnlyMillisUtc(timeZone: TimeZone = TimeZone.getDefault()): Long {
        // Only the local year, month and day are read, then set on a GMT calendar at 00:00. In a
        // zone ahead of UTC where it is already 6 March while UTC is still 5 March, the result is
        // 00:00 UTC on 6 March.
        val localTime = Calendar.getInstance(timeZone)
        val year = localTime[Calendar.YEAR]
        val month = localTime[Calendar.MONTH]
        val day = localTime[Calendar.DAY_OF_MONTH]

        val time = getUtcCalendar()
        time[Calendar.YEAR] = year
        time[Calendar.MONTH] = month
        time[Calendar.DAY_OF_MONTH] = day
        time[Calendar.HOUR_OF_DAY] = 0
        time[Calendar.MINUTE] = 0
        time[Calendar.SECOND] = 0
        time[Calendar.MILLISECOND] = 0

        return time.timeInMillis
    }

    fun getRelativeTimeString(context: Context, time: Long): String {
        // A time after now gives a negative difference, which falls into the first branch like any
        // gap under a minute.
        val millis = System.currentTimeMillis() - time
        return when {
            millis < MILLIS_IN_MINUTE -> context.getString(StringIds.lessThanMinuteAgo)
            MILLIS_IN_MINUTE <= millis && millis < MILLIS_IN_HOUR -> {
                // Integer division truncates, so 119 seconds gives 1 minute and the plural
                // resource picks its form from that count.
                val minutes = (millis / MILLIS_IN_MINUTE).toInt()
                context.getString(
                        StringIds.timeAgo,
                        context.resources.getQuantityString(
                                PluralRes.minutes, minutes, minutes
                        )
                )
            }
            MILLIS_IN_HOUR <= millis && millis < MILLIS_IN_DAY -> {
                // 3 hours 59 minutes gives 3 hours.
                val hours = (millis / MILLIS_IN_HOUR).toInt()
                context.getString(
                        StringIds.timeAgo,
                        context.resources.getQuantityString(
                                PluralRes.hours, hours, hours
                        )
                )
            }
            MILLIS_IN_DAY <= millis && millis < MILLIS_IN_WEEK -> {
                val days = (millis / MILLIS_IN_DAY).toInt()
                context.getString(
                        StringIds.timeAgo,
                        context.resources.getQuantityString(
                                PluralRes.days, days, days
                        )
                )
            }
            MILLIS_IN_WEEK <= millis && millis < MILLIS_IN_MONTH -> {
                // 20 days gives 2 weeks, and from 31 days on the month bucket takes over, so 4
                // weeks is the largest week count shown.
                val weeks = (millis / MILLIS_IN_WEEK).toInt()
                context.getString(
                        StringIds.timeAgo,
                        context.resources.getQuantityString(
                                PluralRes.weeks, weeks, weeks
                        )
                )
            }
            MILLIS_IN_MONTH <= millis && millis < MILLIS_IN_YEAR -> {
                // Months count 31-day blocks: 100 days gives 3.
                val months = (millis / MILLIS_IN_MONTH).toInt()
                context.getString(
                        StringIds.timeAgo,
                        context.resources.getQuantityString(
                                PluralRes.months, months, months
                        )
                )
            }
            // From 366 up to 731 days the fixed about-a-year text is used; 732 days or more gives
            // the long-ago text.
            MILLIS_IN_YEAR <= millis && millis < MILLIS_IN_2YEARS -> context.getString(StringIds.aboutYearAgo)
            else -> context.getString(StringIds.longAgo)
        }
    }

    /** The same moment the given number of days later (earlier when negative), in the default zone. */
    fun shiftDays(date: Date, days: Int): Date {
        // Calendar.add on DATE keeps the local time of day across daylight-saving changes, so the
        // result may differ from adding days times 24 hours.
        val time = Calendar.getInstance()
        time.timeInMillis = date.time
        time.add(Calendar.DATE, days)
        return time.time
    }

    fun addYears(date: Date, years: Int, timeZone: TimeZone = TimeZone.getDefault()): Date {
        val time = Calendar.getInstance(timeZone)
        time.timeInMillis = date.time
        // Setting the YEAR field, rather than calling add, lets the lenient calendar carry an
        // invalid date forward: 29 February in a leap year plus one year becomes 1 March.
        time[Calendar.YEAR] = time[Calendar.YEAR] + years
        return time.time
    }

    /**
     * Shifts the bounds of the period by the default time zone's offset, compensating for the local day
     * of the period's start differing from its UTC day.
     * @throws IllegalStateException if the array doesn't have two elements
     * @throws IllegalArgumentException if the end of the period is earlier than its start
     */
    fun adjustBoundsForDst(bounds: LongArray) {
        // A wrong length throws IllegalStateException, while an inverted range throws
        // IllegalArgumentException.
        check(bounds.size == 2) { "Bounds array should have length equal to 2" }
        require(bounds[1] >= bounds[0]) { "End of the period is earlier than its start" }

        val tempTime = Calendar.getInstance()
        tempTime.timeInMillis = bounds[0]
        tempTime[Calendar.MILLISECOND] = 0
        tempTime[Calendar.SECOND] = 0
        tempTime[Calendar.MINUTE] = 0
        tempTime[Calendar.HOUR_OF_DAY] = 0
        // startOfDay is local midnight of the start's day in the default zone, and the tempTime
        // calendar holds that instant when the offset is read.
        val startOfDay = tempTime.timeInMillis

        val timeZone = tempTime.timeZone
        // zoneShift is the default zone's offset in ms at that midnight, daylight saving included,
        // e.g. 3600000 for a zone at UTC+1.
        val zoneShift = timeZone.getOffset(tempTime.timeInMillis).toLong()

        val origTime = Calendar.getInstance()
        val utcTime = getUtcCalendar()

        // Reading one instant in the default zone and in GMT shows whether local midnight falls on
        // a different UTC calendar day. Year is compared before DAY_OF_YEAR so that 1 January
        // locally against 31 December in UTC counts as the later day.
        origTime.timeInMillis = startOfDay
        utcTime.timeInMillis = startOfDay

        when {
            // Reached in zones ahead of UTC: at UTC+2, local midnight of 10 March is 22:00 on 9
            // March UTC.
            origTime[Calendar.YEAR] > utcTime[Calendar.YEAR] ||
                    (origTime[Calendar.YEAR] == utcTime[Calendar.YEAR] &&
                            origTime[Calendar.DAY_OF_YEAR] > utcTime[Calendar.DAY_OF_YEAR]) -> {
                // We have lost hours
                bounds[1] += zoneShift
                // The start moves one local day on from its original time of day, not from
                // midnight, and is capped at the new end so the bounds stay ordered.
                tempTime.timeInMillis = bounds[0]
                tempTime.add(Calendar.DATE, 1)
                bounds[0] = min(tempTime.timeInMillis, bounds[1])
            }
            origTime[Calendar.YEAR] < utcTime[Calendar.YEAR] ||
                    (origTime[Calendar.YEAR] == utcTime[Calendar.YEAR] &&
                            origTime[Calendar.DAY_OF_YEAR] < utcTime[Calendar.DAY_OF_YEAR]) -> {
                // We have gained some hours
                bounds[0] += zoneShift
                // The end moves back one local day, and the max keeps it no earlier than the
                // shifted start.
                tempTime.timeInMillis = bounds[1]
                tempTime.add(Calendar.DATE, -1)
                bounds[1] = max(tempTime.timeInMillis, bounds[0])
            }
            else -> {
                // Same day locally and in UTC, both bounds are shifted
                bounds[0] += zoneShift
                // Also reached with a zero offset, which leaves both bounds as they were, and in
                // zones behind UTC: at UTC-5 local midnight is 05:00 UTC on the same day, so both
                // bounds move 5 hours earlier.
                bounds[1] += zoneShift
            }
        }
    }

    fun getNextMonthlyMillis(startMillis: Long, anchorMillis: Long): Long {
        val startTime = Calendar.getInstance()
        startTime.timeInMillis = startMillis
        // An anchor before the start is replaced by the start, so the result is always later than
        // startMillis.
        val anchor = if (anchorMillis >= startMillis) anchorMillis else startMillis
        val anchorTime = Calendar.getInstance()
        anchorTime.timeInMillis = anchor

        val nextTime = Calendar.getInstance()
        // clear() empties every field first so nothing from the current moment remains in fields
        // not set below.
        nextTime.clear()
        nextTime[Calendar.YEAR] = anchorTime[Calendar.YEAR]
        nextTime[Calendar.MONTH] = anchorTime[Calendar.MONTH]
        // getActualMaximum reads the month just set, so a start on the 31st lands on the last day
        // of shorter months: 30 in April, 28 or 29 in February.
        nextTime[Calendar.DATE] = min(startTime[Calendar.DATE], nextTime.getActualMaximum(Calendar.DATE))
        nextTime[Calendar.HOUR_OF_DAY] = startTime[Calendar.HOUR_OF_DAY]
        nextTime[Calendar.MINUTE] = startTime[Calendar.MINUTE]
        nextTime[Calendar.SECOND] = startTime[Calendar.SECOND]
        nextTime[Calendar.MILLISECOND] = startTime[Calendar.MILLISECOND]
        // Trace: start on the 31st at 10:00 and an anchor of 28 February at 11:00 gives 28
        // February 10:00, which is not after the anchor, so the next month is used.
        if (nextTime.timeInMillis <= anchor) {
            nextTime.add(Calendar.MONTH, 1)
            // The add keeps the clamped day, so clamping again restores the start's day when the
            // new month is long enough: 28 February becomes 31 March, not 28 March.
            nextTime[Calendar.DATE] = min(startTime[Calendar.DATE], nextTime.getActualMaximum(Calendar.DATE))
        }
        return nextTime.timeInMillis
    }

    fun getNextYearlyMillis(startMillis: Long, anchorMillis: Long): Long {
        val startTime = Calendar.getInstance()
        startTime.timeInMillis = startMillis
        val anchor = if (anchorMillis >= startMillis) anchorMillis else startMillis
        val anchorTime = Calendar.getInstance()
        anchorTime.timeInMillis = anchor

        val nextTime = Calendar.getInstance()
        nextTime.clear()
        nextTime[Calendar.YEAR] = anchorTime[Calendar.YEAR]
        nextTime[Calendar.MONTH] = startTime[Calendar.MONTH]
        // The start's day is copied without clamping, so a 29 February start rolls to 1 March in a
        // non-leap year through the lenient calendar.
        nextTime[Calendar.DATE] = startTime[Calendar.DATE]
        nextTime[Calendar.HOUR_OF_DAY] = startTime[Calendar.HOUR_OF_DAY]
        nextTime[Calendar.MINUTE] = startTime[Calendar.MINUTE]
        nextTime[Calendar.SECOND] = startTime[Calendar.SECOND]
        nextTime[Calendar.MILLISECOND] = startTime[Calendar.MILLISECOND]
        // Start 5 June at 09:00 with an anchor of 1 August gives 5 June 09:00 of the anchor's
        // year, which is not after the anchor, so 5 June of the next year is returned.
        if (nextTime.timeInMillis <= anchor) {
            nextTime.add(Calendar.YEAR, 1)
        }
        return nextTime.timeInMillis
    }

    /**
     * Creates time periods separated by days
     * @param start inclusive (so this moment may appear in the returned list)
     * @param end inclusive
     * @return whole days from start to end if end is equal to start, the day of this moment

     */
    fun getDailyPeriods(start: Long, end: Long, zone: TimeZone? = TimeZone.getDefault()): MutableList<Period> {
        // Equal start and end pass and give the single day holding that moment.
        require(end >= start) { "End of the period is earlier than its start" }

        val periods = mutableListOf<Period>()

        val startTime = Calendar.getInstance(zone)
        val endTime = Calendar.getInstance(zone)
        startTime.timeInMillis = start
        startTime[Calendar.MILLISECOND] = 0
        startTime[Calendar.SECOND] = 0
        startTime[Calendar.MINUTE] = 0
        startTime[Calendar.HOUR_OF_DAY] = 0
        endTime.timeInMillis = end
        // The day is added before the time fields are zeroed, so endTime becomes the midnight
        // after end's local day, not end's own midnight.
        endTime.add(Calendar.DAY_OF_MONTH, 1)
        endTime[Calendar.MILLISECOND] = 0
        endTime[Calendar.SECOND] = 0
        endTime[Calendar.MINUTE] = 0
        endTime[Calendar.HOUR_OF_DAY] = 0

        // endTime is the midnight after the end's day, so it is exclusive. Periods run from one
        // local midnight to the next: a start at 15:00 and an end at 10:00 the next
        // day give two periods, each ending 1 ms before the next begins.
        val daysCount = ((endTime.timeInMillis - startTime.timeInMillis + MILLIS_IN_DAY / 2) / MILLIS_IN_DAY).toInt()
        for (i in 0 until daysCount) {
            val current = startTime.timeInMillis
            // Stepping the calendar one day, instead of adding MILLIS_IN_DAY, keeps every boundary
            // on local midnight when a day is shorter or longer than 24 hours.
            startTime.add(Calendar.DAY_OF_MONTH, 1)
            periods.add(Period(current, startTime.timeInMillis - 1))
        }

        return periods
    }

    /**
     * Fill `outputBounds` with data about first and last moments of a time period about `days` days
     * @throws IllegalStateException in case of wrong argument or data
     */
    fun fillDaysBounds(days: Int, anyMomentInBounds: Long, outputBounds: LongArray, zone: TimeZone? = TimeZone.getDefault()) {
        // Both checks throw IllegalStateException, not IllegalArgumentException.
        check(outputBounds.size == 2) { "Bounds array should have length equal to 2" }
        check(days >= 1) { "Day quantity should be 1 or greater" }

        val origTime = Calendar.getInstance(zone)
        val tempTime = Calendar.getInstance(zone)
        origTime.timeInMillis = anyMomentInBounds

        tempTime.timeInMillis = origTime.timeInMillis
        tempTime[Calendar.MILLISECOND] = 0
        tempTime[Calendar.SECOND] = 0
        tempTime[Calendar.MINUTE] = 0
        tempTime[Calendar.HOUR_OF_DAY] = 0
        outputBounds[0] = tempTime.timeInMillis

        // The days are added to the original moment and only then is the time set to 23:59:59.999:
        // days = 7 from a Wednesday at 14:00 gives Wednesday 00:00 to the next Tuesday
        // 23:59:59.999.
        origTime.add(Calendar.DAY_OF_YEAR, days - 1)
        tempTime.timeInMillis = origTime.timeInMillis
        tempTime[Calendar.MILLISECOND] = 999
        tempTime[Calendar.SECOND] = 59
        tempTime[Calendar.MINUTE] = 59
        tempTime[Calendar.HOUR_OF_DAY] = 23
        outputBounds[1] = tempTime.timeInMillis
    }

    fun fillDayBounds(anyMomentInBounds: Long, outputBounds: LongArray) {
        // Uses fillDaysBounds' default zone, the device zone.
        fillDaysBounds(1, anyMomentInBounds, outputBounds)
    }

    /**
     * Works in the default zone, so the bounds follow the device's calendar month.
     */
    fun fillMonthBounds(anyMomentInBounds: Long, outputBounds: LongArray) {
        check(outputBounds.size == 2) { "Bounds array should have length equal to 2" }

        val origTime = Calendar.getInstance()
        val tempTime = Calendar.getInstance()
        origTime.timeInMillis = anyMomentInBounds

        // Moving to the 1st first means getActualMaximum below reads the month of
        // anyMomentInBounds, and the first day cannot overflow into the next month.
        origTime[Calendar.DAY_OF_MONTH] = 1
        tempTime.timeInMillis = origTime.timeInMillis
        tempTime[Calendar.MILLISECOND] = 0
        tempTime[Calendar.SECOND] = 0
        tempTime[Calendar.MINUTE] = 0
        tempTime[Calendar.HOUR_OF_DAY] = 0
        outputBounds[0] = tempTime.timeInMillis

        // For any moment in February of a leap year the end is 29 February at 23:59:59.999.
        origTime[Calendar.DAY_OF_MONTH] = origTime.getActualMaximum(Calendar.DAY_OF_MONTH)
        tempTime.timeInMillis = origTime.timeInMillis
        tempTime[Calendar.MILLISECOND] = 999
        tempTime[Calendar.SECOND] = 59
        tempTime[Calendar.MINUTE] = 59
        tempTime[Calendar.HOUR_OF_DAY] = 23
        outputBounds[1] = tempTime.timeInMillis
    }

    /**
     * Fill `outputBounds` with data about first and last moments (00:00:00.000 and 23:59:59.999)
     * of a time period (starting from the first day of a week and ending at the last day of a week).
     * @see fillWeeksBounds
     */
    fun fillWeekBounds(anyMomentInBounds: Long, outputBounds: LongArray) {
        // Uses fillWeeksBounds' default zone.
        fillWeeksBounds(1, anyMomentInBounds, outputBounds)
    }

    /**
     * Fill `outputBounds` with data about first and last moments of a time period about `weeks` weeks
     * @throws IllegalStateException in case of wrong argument or data
     */
    fun fillWeeksBounds(weeks: Int, anyMomentInBounds: Long, outputBounds: LongArray, zone: TimeZone? = TimeZone.getDefault()) {
        check(outputBounds.size == 2) { "Bounds array should have length equal to 2" }
        check(weeks >= 1) { "Week quantity should be 1 or greater" }

        val origTime = Calendar.getInstance(zone)
        val tempTime = Calendar.getInstance(zone)
        origTime.timeInMillis = anyMomentInBounds

        try {
            // Setting DAY_OF_WEEK to firstDayOfWeek moves back to the start of the same calendar
            // week, and where a week starts depends on the calendar's locale, e.g. Sunday for the
            // US.
            origTime[Calendar.DAY_OF_WEEK] = origTime.firstDayOfWeek
        } catch (e: NoSuchMethodError) {
            // Fall back to Monday as the first day of a week
            origTime[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
            e.printStackTrace()
        }
        tempTime.timeInMillis = origTime.timeInMillis
        tempTime[Calendar.MILLISECOND] = 0
        tempTime[Calendar.SECOND] = 0
        tempTime[Calendar.MINUTE] = 0
        tempTime[Calendar.HOUR_OF_DAY] = 0
        outputBounds[0] = tempTime.timeInMillis

        // With a Monday week start and weeks = 2 from Monday the 6th, the add reaches Monday the
        // 13th and the next line adds six days to Sunday the 19th, the end's day.
        origTime.add(Calendar.WEEK_OF_YEAR, weeks - 1)
        origTime[Calendar.DAY_OF_WEEK] = origTime[Calendar.DAY_OF_WEEK] + 6
        tempTime.timeInMillis = origTime.timeInMillis
        tempTime[Calendar.MILLISECOND] = 999
        tempTime[Calendar.SECOND] = 59
        tempTime[Calendar.MINUTE] = 59
        tempTime[Calendar.HOUR_OF_DAY] = 23
        outputBounds[1] = tempTime.timeInMillis
    }

    /**
     * Formats a short day of week followed by the day of month and a short month name.
     * For example, "Sun 13 Sep" (Locale is UK)
     */
    fun formatDayAndMonth(anyMomentInBounds: Long): CharSequence {
        // The day and month fields are read in the default zone, and only the names use the UK
        // locale.
        val tempTime = Calendar.getInstance()
        tempTime.timeInMillis = anyMomentInBounds

        val locale = Locale.UK
        val dayName = tempTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale)
        val dayOfMonth = tempTime.get(Calendar.DAY_OF_MONTH)
        val monthName = tempTime.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale)
        return "$dayName $dayOfMonth $monthName"
    }

    fun formatTime(date: Date, timeZone: TimeZone, use12HrClock: Boolean): String {
        val format: DateFormat = if (use12HrClock) {
            // hh gives 01 to 12 with a leading zero and aa follows the minutes with no space, e.g.
            // 03:05PM; the other pattern gives 15:05. Each call builds its own format, with the
            // zone set before formatting.
            SimpleDateFormat("hh:mmaa", Locale.US)
        } else {
            SimpleDateFormat("HH:mm", Locale.US)
        }
        format.timeZone = timeZone
        return format.format(date)
    }

    /**
     * Gives e.g. "Wednesday 8th January" with the suffix drawn at 75% size and raised, in the
     * given zone.
     */
    fun formatDateWithSuffix(millis: Long, timeZone: TimeZone): CharSequence {
        val tempTime = Calendar.getInstance(timeZone)
        tempTime.timeInMillis = millis

        val sb = SpannableStringBuilder()

        val locale = Locale.UK
        val dayOfWeek = tempTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale)
        sb.append(dayOfWeek)

        val dayOfMonth = tempTime.get(Calendar.DAY_OF_MONTH)
        sb.append(" ").append(dayOfMonth.toString())
        // The position is taken before the suffix is appended, so both spans cover only the
        // suffix's two letters.
        val ordinalIndicatorPos = sb.length

        val ordinalIndicator = getOrdinalSuffix(dayOfMonth)
        sb.append(ordinalIndicator)

        val month = tempTime.getDisplayName(Calendar.MONTH, Calendar.LONG, locale)
        sb.append(" ").append(month)

        sb.setSpan(RelativeSizeSpan(.75f), ordinalIndicatorPos, ordinalIndicatorPos + ordinalIndicator.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(SuperscriptSpan(), ordinalIndicatorPos, ordinalIndicatorPos + ordinalIndicator.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Short names and no spans: this overload gives plain text such as "Wed 8th Jan".
     */
    fun formatDateWithSuffix(date: Date, timeZone: TimeZone): CharSequence {
        val tempTime = Calendar.getInstance(timeZone)
        tempTime.timeInMillis = date.time

        val sb = SpannableStringBuilder()

        val locale = Locale.UK
        val dayOfWeek = tempTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale)
        sb.append(dayOfWeek)

        val dayOfMonth = tempTime.get(Calendar.DAY_OF_MONTH)
        sb.append(" ").append(dayOfMonth.toString())
        val ordinalIndicator = getOrdinalSuffix(dayOfMonth)
        sb.append(ordinalIndicator)

        val month = tempTime.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale)
        sb.append(" ").append(month)

        return sb
    }

    fun formatDateWithSuffix(millis: Long): CharSequence {
        // Same output as the millis and zone overload, but in the default zone.
        val tempTime = Calendar.getInstance()
        tempTime.timeInMillis = millis

        val sb = SpannableStringBuilder()

        val locale = Locale.UK
        val dayOfWeek = tempTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale)
        sb.append(dayOfWeek)

        val dayOfMonth = tempTime.get(Calendar.DAY_OF_MONTH)
        sb.append(" ").append(dayOfMonth.toString())
        val ordinalIndicatorPos = sb.length

        val ordinalIndicator = getOrdinalSuffix(dayOfMonth)
        sb.append(ordinalIndicator)

        val month = tempTime.getDisplayName(Calendar.MONTH, Calendar.LONG, locale)
        sb.append(" ").append(month)

        sb.setSpan(RelativeSizeSpan(.75f), ordinalIndicatorPos, ordinalIndicatorPos + ordinalIndicator.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(SuperscriptSpan(), ordinalIndicatorPos, ordinalIndicatorPos + ordinalIndicator.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * A Date carries no zone, so this is simply the current moment; the GMT calendar only changes
     * how its fields would be read.
     */
    fun getCurrentDate(): Date = getUtcCalendar().time

    fun createDashDateUtcFormat(): SimpleDateFormat {
        // Copies the shared format's pattern into a new instance set to GMT, so the shared one
        // keeps its own zone; each create method below follows the same steps.
        val format = SimpleDateFormat(getDashDateFormat().toPattern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    fun createSlashDateUtcFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(getSlashDateFormat().toPattern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    fun createCompactUtcFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(getCompactFormat().toPattern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    fun createIsoUtcFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(getIsoUtcFormat().toPattern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    fun createIsoOffsetUtcFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(getIsoOffsetFormat().toPattern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    /**
     * Unlike the other create methods, no zone is set, so it formats in the default zone.
     */
    fun createDayMonthFormat() = SimpleDateFormat(getDayMonthFormat().toPattern(), Locale.US)

    fun createIsoDateUtcFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(getIsoDateFormat().toPattern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    fun getOrdinalSuffix(day: Int) =
            when {
                // The day != 11, 12 and 13 tests keep the teens on "th": 1, 21 and 31 give "st", 2
                // and 22 "nd", 3 and 23 "rd".
                day % 10 == 1 && day != 11 -> "st"
                day % 10 == 2 && day != 12 -> "nd"
                day % 10 == 3 && day != 13 -> "rd"
                else -> "th"
            }

    fun getTodayEndMillis(): Long = getTodayEndMillis(TimeZone.getDefault())

    /**
     * Notification items from before this moment are taken as read when the notification list is
     * loaded again: the start of the day 30 days ago.
     */
    fun readCutoffMillis(): Long = getTodayStartMillis() - 30L * 24 * 60 * 60 * 1000

    fun getDayEndMillis(date: Date, timeZone: TimeZone): Long = getDayEnd(date, timeZone).time

    fun getTodayEndMillis(timeZone: TimeZone): Long = getDayEndMillis(Date(), timeZone)

    /**
     * Sets the local time to 23:59:59.999 in the given zone, the last millisecond of the day
     * holding date.
     */
    fun getDayEnd(date: Date, timeZone: TimeZone): Date {
        val time = Calendar.getInstance(timeZone)
        time.timeInMillis = date.time
        time[Calendar.HOUR_OF_DAY] = 23
        time[Calendar.MINUTE] = 59
        time[Calendar.SECOND] = 59
        time[Calendar.MILLISECOND] = 999
        return time.time
    }

    /**
     * Each call gives a new calendar set to the current moment in GMT.
     */
    fun getUtcCalendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

    fun toUtcDate(millis: Long): Date {
        val calendar = getUtcCalendar()
        // The returned Date holds the same millis; only the calendar used on the way is GMT.
        calendar.timeInMillis = millis
        return calendar.time
    }
    /**
     * The API's times, e.g. 2024-09-01T08:00:00.000+00:00: always written in GMT, so the offset is a
     * quoted literal. Each call gives a fresh instance.
     */
    fun apiFormat(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format
    }

    /**
     * Each of these names returns a fresh apiFormat instance with the same GMT pattern.
     */
    fun defaultFormat() = apiFormat()
    fun timestampFormat() = apiFormat()
    fun dateTime() = apiFormat()
    fun queTime() = apiFormat()
    fun periodFormat() = apiFormat()

    /** The API's dates, e.g. 2025-01-13 (due_on, event_on, expires_on), in GMT. */
    fun dateFormat() = createIsoDateUtcFormat()
    /**
     * Each read builds a new GMT yyyy-MM-dd format, so the property never hands out a shared
     * instance.
     */
    val dateFormat: SimpleDateFormat get() = dateFormat()
    fun date() = dateFormat()
    fun queDate() = dateFormat()
    fun apiDateFormat() = dateFormat()
    fun schoolExpiryFormat() = dateFormat()
    fun registerDateFormat() = dateFormat()
    fun timetableFormat() = dateFormat()
    fun eventOnFormat() = dateFormat()
    fun publishedAtFormat() = apiFormat()

    /** The API's times for the homework, detention and to-do requests and adapters. */
    fun dateTimeFormat() = apiFormat()
    /**
     * Gives the full date-and-time pattern from apiFormat, not a date-only one.
     */
    fun isoDate() = apiFormat()

    /** The API's dates for a homework's due_on and a to-do's due_on. */
    fun dueOnDateFormat() = dateFormat()
    /**
     * Gives the same date-only GMT format as dateFormat.
     */
    fun plainDateFormat() = dateFormat()

    /**
     * The Date keeps millis exactly; no zone is applied.
     */
    fun toDate(millis: Long): Date = Date(millis)

    /** The moment of the call, e.g. a homework's published_at. */
    fun now(): Date = Date()

    /** The API's time format, for the file reads of a submission event. */
    val hostDate: SimpleDateFormat get() = apiFormat()

    /** Tried by the JSON adapters when a value does not parse with the field's own format. */
    val fallbackDate: SimpleDateFormat get() = dateFormat()

    /** Lets callers write DateFormats.formats.x for any member x. */
    val formats: DateFormats get() = this

    /** A moment's day and time, e.g. "Wednesday 8th January 11:00", as a praise's details show it. */
    fun formatDateTime(millis: Long): CharSequence =
        SpannableStringBuilder(formatDateWithSuffix(millis)).append(" ")
            .append(formatTime(Date(millis), TimeZone.getDefault(), false))

    /** Fills outputBounds with the first and last moments of `days` days from the day of millis. */
    fun computeComponents(days: Int, millis: Long, outputBounds: LongArray, zone: TimeZone? = TimeZone.getDefault()) =
            fillDaysBounds(days, millis, outputBounds, zone)
}
