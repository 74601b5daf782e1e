/*
 * Notification switch whose checked state is saved to the push grade preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushGradeToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_grade"
}
