package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class PushHomeworkDueTodayToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the push homework due today preference.
     */
    override fun getPreferenceKey(): String = "push_homework_due_today"
}
