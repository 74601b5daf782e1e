/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * push_comment_on_task.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushCommentOnTaskItem(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "push_comment_on_task"
    }
}
