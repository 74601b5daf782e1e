package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class EmailNoticesToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the email notices preference.
     */
    override fun getPreferenceKey(): String = "email_notices"
}
