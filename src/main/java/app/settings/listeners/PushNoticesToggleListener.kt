/*
 * Notification switch whose checked state is saved to the push notices preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushNoticesToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_notices"
}
