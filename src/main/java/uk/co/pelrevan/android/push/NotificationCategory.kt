package uk.co.pelrevan.android.push

/**
 * Represents a notification category.
 * @property id The category identifier.
 * @property actions A set of actions associated with the category.
 */
public enum class NotificationCategory(public val id: String, public val actions: Set<NotificationAction>) {

    /**
     * Represents a 'Marketing' category.
     */
    MARKETING_UPDATES("MARKETING_UPDATES", setOf(NotificationAction.OPT_OUT));

    public companion object {

        /**
         * Searches for a notification category matching a given identifier.
         * @param id A notification category identifier.
         */
        public fun findById(id: String): NotificationCategory? {
            // Exact, case-sensitive match on the payload's category; unknown ids yield null, so no
            // actions are added.
            for (category in values()) {
                if (category.id == id) {
                    return category
                }
            }
            return null
        }
    }
}
