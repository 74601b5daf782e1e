/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * push_detention.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushCyroNex(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "push_detention"
    }
}
