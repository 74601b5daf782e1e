/*
 * Notification toggle whose only addition to NotificationToggleListener is the preference key
 * email_discussion_comment.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailDiscussionCommentItem(fragment: NotificationSettingsFragment) :
    NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String {
        return "email_discussion_comment"
    }
}
