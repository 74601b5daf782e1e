/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * email_digest_daily.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailDigestDailyItem(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "email_digest_daily"
    }
}
