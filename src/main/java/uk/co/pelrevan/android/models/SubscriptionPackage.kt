/*
 * Maps a subscription package name to one of three enum constants, ignoring case, and falls back
 * to UNKNOWN with a logged warning when no name matches.
 */
package uk.co.pelrevan.android.models

import app.logging.LoggerHolder

import java.util.Locale

enum class SubscriptionPackage(val packageName: String) {
    FAMILY("family"),
    EXTRA("extra"),
    UNKNOWN("unknown");

    /**
     * Computed once per constant with the default locale; for example, "family" gives "Family".
     */
    val normalizedName = packageName.capitalize(Locale.getDefault())

    companion object {
        fun fromPackageName(packageName: String): SubscriptionPackage {
            val subscriptionPackage = values().firstOrNull {
                it.packageName.equals(packageName, true)
            }
            if (subscriptionPackage == null) {
                LoggerHolder.getLogger().warn(SubscriptionPackage::class.java.simpleName,
                        "Failed to parse subscription package name: $packageName")
            }
            return subscriptionPackage ?: UNKNOWN
        }
    }
}
