package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class PushGradeToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the push grade notification preference.
     */
    override fun getPreferenceKey(): String = "push_grade"
}
