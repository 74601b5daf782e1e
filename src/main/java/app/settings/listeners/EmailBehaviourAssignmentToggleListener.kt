/*
 * Notification switch whose checked state is saved to the email behaviour assignment preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailBehaviourAssignmentToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_behaviour_assignment"
}
