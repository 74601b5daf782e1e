/*
 * Receives notification preference state row by row and never returns it. The presenter reads the
 * stored switches and pushes them in, one call per row. The interface holds no state of its own
 * and adds only these render calls to ContentViewProvider. Almost every parameter is a Boolean, so
 * every implementation and call site has to keep the parameter order exactly as declared: swapped
 * arguments still compile and would show the wrong switch.
 */
package app.contracts

import app.base.ContentViewProvider

/**
 * The notification settings view (app.invite.ui.NotificationSettingsFragment) as its presenter
 * drives it: one call per row with the row's push and email switches, and the general row's
 * switches (all push, all email). notificationsAllowed is whether the system lets the app notify.
 */
interface NotificationSettingsViewContract : ContentViewProvider {

    /**
     * The general row has no userType, unlike the per-row methods. Its flags are grouped as the
     * email triple (enabled, completed, failed), then notificationsAllowed, then the push triple;
     * the per-row methods below keep that order and then add userType and silent.
     */
    fun updateGlobalToggles(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, silent: Boolean)

    /**
     * Each row method from here down to updateDiscussionComment has this same nine-parameter
     * shape, so a new push-and-email row can copy this signature.
     */
    fun updateTasksPublished(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateGrades(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateCommentOnTask(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateTasksToCollect(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateAfterSchoolReminder(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateBeforeSchoolReminder(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateTaskNotSubmitted(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateNotices(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    fun updateBehaviour(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    /**
     * Declared with the same shape as the other push-and-email rows; its name is kept as it
     * stands.
     */
    fun updateDordenex(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean)

    /**
     * The only row with a tenth flag, schoolDiscussionEnabled, which sits between userType and
     * silent.
     */
    fun updateDiscussionComment(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, schoolDiscussionEnabled: Boolean, silent: Boolean)

    /**
     * The digest rows take a single enabled/completed/failed triple with no push/email split and
     * no notificationsAllowed.
     */
    fun updateDailyDigest(enabled: Boolean, completed: Boolean, failed: Boolean, userType: String?, silent: Boolean)

    fun updateWeeklyDigest(enabled: Boolean, completed: Boolean, failed: Boolean, userType: String?, silent: Boolean)

    /**
     * notificationsAllowed comes first here, before the single channel's triple, unlike its
     * position in the other signatures.
     */
    fun updateMarketingUpdates(notificationsAllowed: Boolean, enabled: Boolean, completed: Boolean, failed: Boolean, userType: String?, silent: Boolean)
}
