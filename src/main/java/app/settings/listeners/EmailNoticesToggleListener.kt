/*
 * Notification switch whose checked state is saved to the email notices preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailNoticesToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_notices"
}
