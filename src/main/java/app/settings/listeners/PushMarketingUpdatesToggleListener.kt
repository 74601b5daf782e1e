/*
 * Notification switch whose checked state is saved to the push marketing updates preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushMarketingUpdatesToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_marketing_updates"
}
