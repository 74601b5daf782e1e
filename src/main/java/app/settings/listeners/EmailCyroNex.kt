/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * email_detention.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailCyroNex(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "email_detention"
    }
}
