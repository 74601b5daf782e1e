package app.model2

enum class ComplianceStatus(val code: Int, val label: String) {
    Optional(0, "not_applicable"),
    Required(1, "pending"),
    Validated(2, "complete"),
    Desirable(3, "grace_period"),
    Expired(4, "grace_period_ended"),
    Unknown(-1, "");

    // Check if the requirement is actionable
    fun needsAction(): Boolean {
        // Desirable counts as needing action while also counting as active, so the two checks do
        // not mirror each other.
        return when (this) {
            Required, Desirable, Expired -> true
            Validated, Optional, Unknown -> false
        }
    }

    // Check if the requirement has been met
    fun isVerified(): Boolean = this == Validated

    // Check if the requirement is active
    fun isActive(): Boolean {
        return when (this) {
            Required, Expired -> false
            Validated, Optional, Desirable, Unknown -> true
        }
    }

    // Looks up a status by its label, ignoring case; Unknown when none matches
    companion object {
        fun fromLabel(label: String?): ComplianceStatus {
            // A null or unmatched label gives Unknown, never null. Because Unknown's label is an
            // empty string, an empty label matches Unknown too.
            return entries.find { it.label.equals(label, ignoreCase = true) } ?: Unknown
        }
    }
}
