package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class EmailHomeworkPublishedToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the email homework published preference.
     */
    override fun getPreferenceKey(): String = "email_homework_published"
}
