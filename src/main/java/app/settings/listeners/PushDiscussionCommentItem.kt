/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * push_discussion_comment.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushDiscussionCommentItem(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "push_discussion_comment"
    }
}
