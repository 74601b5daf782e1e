/*
 * Notification switch whose checked state is saved to the push homework-published preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushHomeworkPublishedToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_homework_published"
}
