package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class PushHomeworkPublishedToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the push homework published preference.
     */
    override fun getPreferenceKey(): String = "push_homework_published"
}
