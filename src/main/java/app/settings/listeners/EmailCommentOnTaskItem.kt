/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * email_comment_on_task.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailCommentOnTaskItem(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "email_comment_on_task"
    }
}
