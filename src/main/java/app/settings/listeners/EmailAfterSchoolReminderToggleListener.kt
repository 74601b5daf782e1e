package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class EmailAfterSchoolReminderToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the email after-school reminder preference.
     */
    override fun getPreferenceKey(): String = "email_after_school_reminder"
}
