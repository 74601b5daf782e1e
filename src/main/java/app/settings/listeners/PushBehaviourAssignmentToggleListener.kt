/*
 * Notification switch whose checked state is saved to the push behaviour assignment preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushBehaviourAssignmentToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_behaviour_assignment"
}
