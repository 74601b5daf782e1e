/*
 * Notification switch whose checked state is saved to the email homework-published preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailHomeworkPublishedToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_homework_published"
}
