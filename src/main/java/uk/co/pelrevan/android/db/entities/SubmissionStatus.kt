/*
 * Maps status strings onto a fixed set of constants, with UNKNOWN for anything unmatched.
 */
package uk.co.pelrevan.android.db.entities

enum class SubmissionStatus(private val label: String) {
    PENDING("pending"),
    ASSIGNED("assigned"),
    RESOLVED("resolved"),
    CANCELLED("cancelled"),
    UNKNOWN("");

    companion object Parser {

        // Case-insensitive match on the label, falling back to UNKNOWN
        fun findByLabel(value: String?): SubmissionStatus {
            // For example, "Resolved" returns RESOLVED, while null or "done" returns UNKNOWN.
            for (v in values()) {
                if (v.label.equals(value, true)) {
                    return v
                }
            }
            return UNKNOWN
        }
    }
}
