/*
 * Notification switch whose checked state is saved to the email grade preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailGradeToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_grade"
}
