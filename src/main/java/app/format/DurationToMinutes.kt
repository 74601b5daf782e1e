/*
 * Converts a duration in the given unit code to whole minutes.
 */
package app.format

import uk.co.pelrevan.android.models.DurationUnit

class DurationToMinutes : DurationConverter {
    override fun toMinutes(value: Double, durationUnits: String): Int {
        // Unknown unit codes give 0, and the product is truncated, so 1.5 hours gives 90 and 0.01
        // hours gives 0.
        return (
            when (durationUnits) {
                DurationUnit.MINUTES.code -> value * 1.0
                DurationUnit.HOURS.code -> value * 60.0
                DurationUnit.DAYS.code -> value * 24.0 * 60.0
                DurationUnit.WEEKS.code -> value * 7.0 * 24.0 * 60.0
                else -> 0.0
            }
            ).toInt()
    }
}
