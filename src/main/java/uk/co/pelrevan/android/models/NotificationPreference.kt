package uk.co.pelrevan.android.models

import androidx.annotation.Keep

/**
 * Which events the user is told about by email and by push notification, as the server keeps them
 * per user (see NotificationPreferenceAdapter for the JSON names).
 */
@Keep
class NotificationPreference {
    var id: Long = 0
    var isEmailGrade: Boolean = false
    var isEmailNotices: Boolean = false
    var isEmailBehaviourAssignment: Boolean = false
    var isEmailCommentOnTask: Boolean = false
    var isEmailTaskNotSubmitted: Boolean = false
    var isEmailAfterSchoolReminder: Boolean = false
    var isEmailBeforeSchoolReminder: Boolean = false
    var isEmailHomeworkPublished: Boolean = false
    var isEmailHomeworkDueToday: Boolean = false
    var isEmailDetention: Boolean = false
    var isEmailDiscussionComment: Boolean = false
    var isEmailDigestDaily: Boolean = false
    var isEmailDigestWeekly: Boolean = false
    var isPushGrade: Boolean = false
    var isPushNotices: Boolean = false
    var isPushBehaviourAssignment: Boolean = false
    var isPushCommentOnTask: Boolean = false
    var isPushTaskNotSubmitted: Boolean = false
    var isPushAfterSchoolReminder: Boolean = false
    var isPushBeforeSchoolReminder: Boolean = false
    var isPushHomeworkPublished: Boolean = false
    var isPushHomeworkDueToday: Boolean = false
    var isPushDetention: Boolean = false
    var isPushDiscussionComment: Boolean = false
    var isPushMarketingUpdates: Boolean = false

    companion object {
        /**
         * A preference with every email and push switch off; the server's values replace these.
         */
        @JvmStatic
        fun createDefault(): NotificationPreference = NotificationPreference()
    }
}
