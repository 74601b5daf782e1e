/*
 * A status enum with the same four values as MarkMeaning, parsed from mark strings.
 */
package app.attendance

import java.util.Locale

enum class MarkStatus {
    NO_MARK,
    PRESENT,
    AUTHORISED_ABSENCE,
    UNAUTHORISED_ABSENCE;

    companion object {
        /**
         * The mapping is the same as MarkMeaning.parse: lowercase under Locale.ROOT, fold the two
         * special activity strings into AUTHORISED_ABSENCE, and give NO_MARK for null or unknown
         * input.
         */
        fun parse(value: String?): MarkStatus {
            var result = MarkStatus.NO_MARK
            if (value != null) {
                val s = value.lowercase(Locale.ROOT)
                result = when (s) {
                    "attendance_not_required" -> MarkStatus.AUTHORISED_ABSENCE
                    "authorised_absence" -> MarkStatus.AUTHORISED_ABSENCE
                    "present" -> MarkStatus.PRESENT
                    "unauthorised_absence" -> MarkStatus.UNAUTHORISED_ABSENCE
                    "approved_educational_activity" -> MarkStatus.AUTHORISED_ABSENCE
                    "no_mark" -> MarkStatus.NO_MARK
                    else -> MarkStatus.NO_MARK
                }
            }
            return result
        }
    }
}
