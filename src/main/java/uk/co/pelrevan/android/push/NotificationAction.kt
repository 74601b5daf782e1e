package uk.co.pelrevan.android.push

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation4.AppIconRes
import app.navigation4.StringIds

/**
 * Represents a notification action.
 * @property id The action identifier.
 * @property labelRes The label resource identifier.
 * @property iconRes The icon resource identifier.
 */
public enum class NotificationAction(public val id: String, @StringRes public val labelRes: Int, @DrawableRes public val iconRes: Int) {

    /**
     * Represents a 'Opt Out' action.
     */
    OPT_OUT("opt_out", StringIds.optOutActionLabel, AppIconRes.optOutActionIcon);

    public companion object {

        /**
         * Searches for a notification action matching a given identifier.
         * @param id A notification action identifier.
         */
        public fun findById(id: String): NotificationAction? {
            // Linear scan over a single value; returns null for an unknown or differently-cased
            // id.
            for (notificationAction in values()) {
                if (notificationAction.id == id) {
                    return notificationAction
                }
            }
            return null
        }
    }
}
