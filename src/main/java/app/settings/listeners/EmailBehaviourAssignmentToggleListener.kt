package app.settings.listeners

import app.settings.fragments.NotificationSettingsFragment

class EmailBehaviourAssignmentToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    /**
     * Switch for the email behaviour assignment preference.
     */
    override fun getPreferenceKey(): String = "email_behaviour_assignment"
}
