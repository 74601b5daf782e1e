/*
 * Notification switch whose checked state is saved to the weekly email digest preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailDigestWeeklyToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_digest_weekly"
}
