/*
 * Binds a notification-settings screen of rows, each a title, a push switch, an email switch and a
 * separator, to state set through the NotificationSettingsView contract. createView inflates the
 * layout and caches the row views in nullable fields, but only when the partial's eventsRepository
 * is non-null; before that, update calls find null fields and their safe calls change nothing.
 * Each update method picks a row's views and decides its visibility from the user type. It then
 * hands off to updateSettingRow, updateRow or updateSwitch, which set checked states with
 * listeners detached and then attach fresh listeners wrapping the partial.
 */
package app.invite.ui

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.base.BaseScreen
import app.settings.listeners.EmailBehaviourAssignmentToggleListener
import app.settings.listeners.EmailBeforeSchoolReminderToggleListener
import app.settings.listeners.EmailCommentOnTaskItem
import app.settings.listeners.EmailCyroNex
import app.settings.listeners.EmailDigestDailyItem
import app.settings.listeners.EmailDigestWeeklyToggleListener
import app.settings.listeners.EmailDiscussionCommentItem
import app.settings.listeners.EmailGradeToggleListener
import app.settings.listeners.EmailHomeworkDueTodayToggleListener
import app.settings.listeners.EmailHomeworkPublishedToggleListener
import app.settings.listeners.EmailNoticesToggleListener
import app.settings.listeners.EmailTaskNotSubmittedToggleListener
import app.settings.listeners.EmailAfterSchoolReminderToggleListener
import app.settings.listeners.GlobalNotificationsToggleListener
import app.settings.listeners.PushMarketingUpdatesToggleListener
import app.settings.listeners.PushAfterSchoolReminderToggleListener
import app.settings.listeners.PushBehaviourAssignmentToggleListener
import app.settings.listeners.PushBeforeSchoolReminderToggleListener
import app.settings.listeners.PushCommentOnTaskItem
import app.settings.listeners.PushCyroNex
import app.settings.listeners.PushDiscussionCommentItem
import app.settings.listeners.PushGradeToggleListener
import app.settings.listeners.PushHomeworkDueTodayToggleListener
import app.settings.listeners.PushHomeworkPublishedToggleListener
import app.settings.listeners.PushNoticesToggleListener
import app.settings.listeners.PushTaskNotSubmittedToggleListener
import app.settings.listeners.ReminderEnabledToggleListener
import app.settings.res.IdRes
import app.settings.res.LayoutRes
import app.settings.res.ParentStringRes
import app.contracts.NotificationSettingsViewContract as NotificationSettingsView
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.actions.OpenNotificationsSettingsAction
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import settingsfragments.NotificationSettingsFragment as NotificationSettingsPartial

class NotificationSettingsFragment(
    partial: NotificationSettingsPartial,
    inflater: LayoutInflater,
    containerView: ViewGroup?
) : BaseScreen(partial, inflater, containerView), NotificationSettingsView {

    /**
     * Row views cached by createView. All start null and stay null if createView skips inflation,
     * which is why every use below goes through a safe call.
     */
    private var beforeSchoolReminderPushSwitch: SwitchCompat? = null
    private var beforeSchoolReminderEmailSwitch: SwitchCompat? = null
    private var beforeSchoolReminderSeparator: View? = null
    private var detentionTitle: TextView? = null
    private var detentionPushSwitch: SwitchCompat? = null
    private var detentionEmailSwitch: SwitchCompat? = null
    private var detentionSeparator: View? = null
    private var discussionCommentTitle: TextView? = null
    private var discussionCommentPushSwitch: SwitchCompat? = null
    private var discussionCommentEmailSwitch: SwitchCompat? = null
    private var discussionCommentSeparator: View? = null
    private var dailyDigestTitle: TextView? = null
    private var dailyDigestSwitch: SwitchCompat? = null
    private var headerText: TextView? = null
    private var systemNotificationsTitle: TextView? = null
    private var scrollView: ScrollView? = null
    private var systemNotificationsSwitch: SwitchCompat? = null
    private var generalTitle: TextView? = null
    private var parentNotificationsTitle: TextView? = null
    private var generalPushSwitch: SwitchCompat? = null
    private var parentNotificationsSwitch: SwitchCompat? = null
    private var generalEmailSwitch: SwitchCompat? = null
    private var parentNotificationsSeparator: View? = null
    private var generalSeparator: View? = null
    /**
     * Set only by the inflate in createView; reading it before then, or after a createView that
     * found eventsRepository null, throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    private var behaviourTitle: TextView? = null
    private var behaviourPushSwitch: SwitchCompat? = null
    private var behaviourEmailSwitch: SwitchCompat? = null
    private var behaviourSeparator: View? = null
    private var afterSchoolReminderTitle: TextView? = null
    private var afterSchoolReminderPushSwitch: SwitchCompat? = null
    private var afterSchoolReminderEmailSwitch: SwitchCompat? = null
    private var afterSchoolReminderSeparator: View? = null
    private var taskCommentTitle: TextView? = null
    private var taskCommentPushSwitch: SwitchCompat? = null
    private var taskCommentEmailSwitch: SwitchCompat? = null
    private var taskCommentSeparator: View? = null
    private var homeworkDueTodayTitle: TextView? = null
    private var homeworkDueTodayPushSwitch: SwitchCompat? = null
    private var homeworkDueTodayEmailSwitch: SwitchCompat? = null
    private var homeworkDueTodaySeparator: View? = null
    private var noticesTitle: TextView? = null
    private var noticesPushSwitch: SwitchCompat? = null
    private var noticesEmailSwitch: SwitchCompat? = null
    private var noticesSeparator: View? = null
    private var gradeTitle: TextView? = null
    private var gradePushSwitch: SwitchCompat? = null
    private var gradeEmailSwitch: SwitchCompat? = null
    private var gradeSeparator: View? = null
    private var taskNotSubmittedTitle: TextView? = null
    private var taskNotSubmittedPushSwitch: SwitchCompat? = null
    private var taskNotSubmittedEmailSwitch: SwitchCompat? = null
    private var taskNotSubmittedSeparator: View? = null
    private var homeworkPublishedTitle: TextView? = null
    private var homeworkPublishedPushSwitch: SwitchCompat? = null
    private var homeworkPublishedEmailSwitch: SwitchCompat? = null
    private var homeworkPublishedSeparator: View? = null
    private var beforeSchoolReminderTitle: TextView? = null

    /**
     * The row updates in this class share this shape: a visibility test on userType, the row's
     * views, and new push and email listener instances built around the partial on each call,
     * replacing whatever listener an earlier call attached. A null userType fails both == tests,
     * so the row is hidden.
     */
    override fun updateBeforeSchoolReminder(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        // Shown only to students and parents; the completed, failed and silent flags are
        // accepted but not used.
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, beforeSchoolReminderTitle, beforeSchoolReminderPushSwitch, PushBeforeSchoolReminderToggleListener(partial as NotificationSettingsPartial), beforeSchoolReminderEmailSwitch, EmailBeforeSchoolReminderToggleListener(partial as NotificationSettingsPartial), beforeSchoolReminderSeparator)
    }

    /**
     * Same rule as the before-school row: shown for the student or parent code, hidden for any
     * other code, including null.
     */
    override fun updateGrades(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, gradeTitle, gradePushSwitch, PushGradeToggleListener(partial as NotificationSettingsPartial), gradeEmailSwitch, EmailGradeToggleListener(partial as NotificationSettingsPartial), gradeSeparator)
    }

    /**
     * showRow is fixed at true, so the general row is never hidden. Its push switch drives
     * GlobalNotificationsToggleListener and its email switch drives ReminderEnabledToggleListener,
     * rather than a push and email pair of the same kind.
     */
    override fun updateGlobalToggles(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, silent: Boolean) {
        updateSettingRow(true, notificationsAllowed, pushEnabled, emailEnabled, generalTitle, generalPushSwitch, GlobalNotificationsToggleListener(partial as NotificationSettingsPartial), generalEmailSwitch, ReminderEnabledToggleListener(partial as NotificationSettingsPartial), generalSeparator)
    }

    /**
     * Any non-null userType shows the homework-published row, whatever its code; only null hides
     * it.
     */
    override fun updateTasksPublished(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType != null, notificationsAllowed, pushEnabled, emailEnabled, homeworkPublishedTitle, homeworkPublishedPushSwitch, PushHomeworkPublishedToggleListener(partial as NotificationSettingsPartial), homeworkPublishedEmailSwitch, EmailHomeworkPublishedToggleListener(partial as NotificationSettingsPartial), homeworkPublishedSeparator)
    }

    /**
     * Parent-only, push-only row. It calls updateRow directly, so no email switch is touched, but
     * the switch still gets the notifications-allowed touch guard.
     */
    override fun updateMarketingUpdates(notificationsAllowed: Boolean, enabled: Boolean, completed: Boolean, failed: Boolean, userType: String?, silent: Boolean) {
        updateRow(userType == UserType.PARENT.code, notificationsAllowed, enabled, parentNotificationsTitle, parentNotificationsSwitch, PushMarketingUpdatesToggleListener(partial as NotificationSettingsPartial), parentNotificationsSeparator)
    }

    /**
     * Always shown and driven by enabled alone. userType is ignored, and there is no
     * notifications-allowed guard, because updateSwitch never installs a touch listener.
     */
    override fun updateDailyDigest(enabled: Boolean, completed: Boolean, failed: Boolean, userType: String?, silent: Boolean) {
        updateSwitch(true, enabled, dailyDigestSwitch, EmailDigestDailyItem(partial as NotificationSettingsPartial))
    }

    override fun updateNotices(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, noticesTitle, noticesPushSwitch, PushNoticesToggleListener(partial as NotificationSettingsPartial), noticesEmailSwitch, EmailNoticesToggleListener(partial as NotificationSettingsPartial), noticesSeparator)
    }

    override fun updateBehaviour(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, behaviourTitle, behaviourPushSwitch, PushBehaviourAssignmentToggleListener(partial as NotificationSettingsPartial), behaviourEmailSwitch, EmailBehaviourAssignmentToggleListener(partial as NotificationSettingsPartial), behaviourSeparator)
    }

    override fun updateAfterSchoolReminder(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, afterSchoolReminderTitle, afterSchoolReminderPushSwitch, PushAfterSchoolReminderToggleListener(partial as NotificationSettingsPartial), afterSchoolReminderEmailSwitch, EmailAfterSchoolReminderToggleListener(partial as NotificationSettingsPartial), afterSchoolReminderSeparator)
    }

    override fun updateTaskNotSubmitted(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, taskNotSubmittedTitle, taskNotSubmittedPushSwitch, PushTaskNotSubmittedToggleListener(partial as NotificationSettingsPartial), taskNotSubmittedEmailSwitch, EmailTaskNotSubmittedToggleListener(partial as NotificationSettingsPartial), taskNotSubmittedSeparator)
    }

    override fun updateDiscussionComment(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, schoolDiscussionEnabled: Boolean, silent: Boolean) {
        // Unlike the other rows, this one also needs schoolDiscussionEnabled; silent is accepted
        // but not used.
        updateSettingRow(userType != null && schoolDiscussionEnabled, notificationsAllowed, pushEnabled, emailEnabled, discussionCommentTitle, discussionCommentPushSwitch, PushDiscussionCommentItem(partial as NotificationSettingsPartial), discussionCommentEmailSwitch, EmailDiscussionCommentItem(partial as NotificationSettingsPartial), discussionCommentSeparator)
    }

    /**
     * Employee-only: this fills the homeworkDueToday views, and it is the one row here tested
     * against UserType.EMPLOYEE instead of the student and parent codes.
     */
    override fun updateTasksToCollect(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.EMPLOYEE.code, notificationsAllowed, pushEnabled, emailEnabled, homeworkDueTodayTitle, homeworkDueTodayPushSwitch, PushHomeworkDueTodayToggleListener(partial as NotificationSettingsPartial), homeworkDueTodayEmailSwitch, EmailHomeworkDueTodayToggleListener(partial as NotificationSettingsPartial), homeworkDueTodaySeparator)
    }

    /**
     * Like the homework-published row, any non-null userType shows it.
     */
    override fun updateCommentOnTask(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType != null, notificationsAllowed, pushEnabled, emailEnabled, taskCommentTitle, taskCommentPushSwitch, PushCommentOnTaskItem(partial as NotificationSettingsPartial), taskCommentEmailSwitch, EmailCommentOnTaskItem(partial as NotificationSettingsPartial), taskCommentSeparator)
    }

    /**
     * Fills the detention views with the PushCyroNex and EmailCyroNex listeners, under the
     * student-or-parent rule.
     */
    override fun updateDordenex(emailEnabled: Boolean, emailCompleted: Boolean, emailFailed: Boolean, notificationsAllowed: Boolean, pushEnabled: Boolean, pushCompleted: Boolean, pushFailed: Boolean, userType: String?, silent: Boolean) {
        updateSettingRow(userType == UserType.STUDENT.code || userType == UserType.PARENT.code, notificationsAllowed, pushEnabled, emailEnabled, detentionTitle, detentionPushSwitch, PushCyroNex(partial as NotificationSettingsPartial), detentionEmailSwitch, EmailCyroNex(partial as NotificationSettingsPartial), detentionSeparator)
    }

    /**
     * Inflates and caches views only when the partial's eventsRepository is non-null; otherwise
     * nothing is built, root stays uninitialised and later update calls change nothing. It must
     * run before the update methods for any row to respond. Each findViewById result is stored as
     * found, so a missing id leaves just that field null and that view is skipped later.
     */
    override fun createView() {
        if ((partial as NotificationSettingsPartial).eventsRepository != null) {
            // attachToRoot is false: container supplies layout params, but the view is not added
            // to it here.
            root = layoutInflater.inflate(LayoutRes.notificationSettings, container, false)
            headerText = root.findViewById(IdRes.headerText)
            scrollView = root.findViewById(IdRes.scrollView)
            generalTitle = root.findViewById(IdRes.generalTitle)
            generalPushSwitch = root.findViewById(IdRes.generalPushSwitch)
            generalEmailSwitch = root.findViewById(IdRes.generalEmailSwitch)
            generalSeparator = root.findViewById(IdRes.generalSeparator)
            behaviourTitle = root.findViewById(IdRes.behaviourTitle)
            behaviourPushSwitch = root.findViewById(IdRes.behaviourPushSwitch)
            behaviourEmailSwitch = root.findViewById(IdRes.behaviourEmailSwitch)
            behaviourSeparator = root.findViewById(IdRes.behaviourSeparator)
            afterSchoolReminderTitle = root.findViewById(IdRes.afterSchoolReminderTitle)
            afterSchoolReminderPushSwitch = root.findViewById(IdRes.afterSchoolReminderPushSwitch)
            afterSchoolReminderEmailSwitch = root.findViewById(IdRes.afterSchoolReminderEmailSwitch)
            afterSchoolReminderSeparator = root.findViewById(IdRes.afterSchoolReminderSeparator)
            taskCommentTitle = root.findViewById(IdRes.taskCommentTitle)
            taskCommentPushSwitch = root.findViewById(IdRes.taskCommentPushSwitch)
            taskCommentEmailSwitch = root.findViewById(IdRes.taskCommentEmailSwitch)
            taskCommentSeparator = root.findViewById(IdRes.taskCommentSeparator)
            homeworkDueTodayTitle = root.findViewById(IdRes.homeworkDueTodayTitle)
            homeworkDueTodayPushSwitch = root.findViewById(IdRes.homeworkDueTodayPushSwitch)
            homeworkDueTodayEmailSwitch = root.findViewById(IdRes.homeworkDueTodayEmailSwitch)
            homeworkDueTodaySeparator = root.findViewById(IdRes.homeworkDueTodaySeparator)
            noticesTitle = root.findViewById(IdRes.noticesTitle)
            noticesPushSwitch = root.findViewById(IdRes.noticesPushSwitch)
            noticesEmailSwitch = root.findViewById(IdRes.noticesEmailSwitch)
            noticesSeparator = root.findViewById(IdRes.noticesSeparator)
            gradeTitle = root.findViewById(IdRes.gradeTitle)
            gradePushSwitch = root.findViewById(IdRes.gradePushSwitch)
            gradeEmailSwitch = root.findViewById(IdRes.gradeEmailSwitch)
            gradeSeparator = root.findViewById(IdRes.gradeSeparator)
            taskNotSubmittedTitle = root.findViewById(IdRes.taskNotSubmittedTitle)
            taskNotSubmittedPushSwitch = root.findViewById(IdRes.taskNotSubmittedPushSwitch)
            taskNotSubmittedEmailSwitch = root.findViewById(IdRes.taskNotSubmittedEmailSwitch)
            taskNotSubmittedSeparator = root.findViewById(IdRes.taskNotSubmittedSeparator)
            homeworkPublishedTitle = root.findViewById(IdRes.homeworkPublishedTitle)
            homeworkPublishedPushSwitch = root.findViewById(IdRes.homeworkPublishedPushSwitch)
            homeworkPublishedEmailSwitch = root.findViewById(IdRes.homeworkPublishedEmailSwitch)
            homeworkPublishedSeparator = root.findViewById(IdRes.homeworkPublishedSeparator)
            beforeSchoolReminderTitle = root.findViewById(IdRes.beforeSchoolReminderTitle)
            beforeSchoolReminderPushSwitch = root.findViewById(IdRes.beforeSchoolReminderPushSwitch)
            beforeSchoolReminderEmailSwitch = root.findViewById(IdRes.beforeSchoolReminderEmailSwitch)
            beforeSchoolReminderSeparator = root.findViewById(IdRes.beforeSchoolReminderSeparator)
            detentionTitle = root.findViewById(IdRes.detentionTitle)
            detentionPushSwitch = root.findViewById(IdRes.detentionPushSwitch)
            detentionEmailSwitch = root.findViewById(IdRes.detentionEmailSwitch)
            detentionSeparator = root.findViewById(IdRes.detentionSeparator)
            discussionCommentTitle = root.findViewById(IdRes.discussionCommentTitle)
            discussionCommentPushSwitch = root.findViewById(IdRes.discussionCommentPushSwitch)
            discussionCommentEmailSwitch = root.findViewById(IdRes.discussionCommentEmailSwitch)
            discussionCommentSeparator = root.findViewById(IdRes.discussionCommentSeparator)
            dailyDigestTitle = root.findViewById(IdRes.dailyDigestTitle)
            dailyDigestSwitch = root.findViewById(IdRes.dailyDigestSwitch)
            systemNotificationsTitle = root.findViewById(IdRes.systemNotificationsTitle)
            systemNotificationsSwitch = root.findViewById(IdRes.systemNotificationsSwitch)
            parentNotificationsTitle = root.findViewById(IdRes.parentNotificationsTitle)
            parentNotificationsSwitch = root.findViewById(IdRes.parentNotificationsSwitch)
            parentNotificationsSeparator = root.findViewById(IdRes.parentNotificationsSeparator)
        }
    }

    /**
     * Updates a full row. The title, separator and push switch go through updateRow and the email
     * switch through updateSwitch, both with the same showRow, so the two switches appear and
     * vanish together. notificationsAllowed affects only the push side: pushEnabled=true,
     * emailEnabled=true and notificationsAllowed=false leave push unchecked and email checked.
     */
    private fun updateSettingRow(
        showRow: Boolean,
        notificationsAllowed: Boolean,
        pushEnabled: Boolean,
        emailEnabled: Boolean,
        titleView: TextView?,
        pushSwitch: SwitchCompat?,
        pushListener: CompoundButton.OnCheckedChangeListener,
        emailSwitch: SwitchCompat?,
        emailListener: CompoundButton.OnCheckedChangeListener,
        separator: View?
    ) {
        updateRow(
            showRow,
            notificationsAllowed,
            pushEnabled,
            titleView,
            pushSwitch,
            pushListener,
            separator
        )
        updateSwitch(
            showRow,
            emailEnabled,
            emailSwitch,
            emailListener
        )
    }

    /**
     * Shows or hides a title, push switch and separator as one unit. When shown, the touch guard
     * is rebuilt from the current notificationsAllowed, so a later call with a new value takes
     * effect. When hidden, only visibility changes and the previous listeners stay attached.
     */
    private fun updateRow(
        showRow: Boolean,
        notificationsAllowed: Boolean,
        pushEnabled: Boolean,
        titleView: TextView?,
        pushSwitch: SwitchCompat?,
        pushListener: CompoundButton.OnCheckedChangeListener?,
        separator: View?
    ) {
        if (showRow) {
            titleView?.visibility = View.VISIBLE
            pushSwitch?.apply {
                visibility = View.VISIBLE
                setOnTouchListener(null)
                setOnTouchListener(createTouchListener(notificationsAllowed))
                // Detaching first matters: setting isChecked on a CompoundButton fires its
                // OnCheckedChangeListener when the state changes, and this refresh from stored
                // state must not be reported back as a user toggle.
                setOnCheckedChangeListener(null)
                // On only when both are true. For example, pushEnabled=true with
                // notificationsAllowed=false shows the switch off, while the pushEnabled value
                // passed in is not changed.
                isChecked = pushEnabled && notificationsAllowed
                setOnCheckedChangeListener(pushListener)
            }
            separator?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
            pushSwitch?.visibility = View.GONE
            separator?.visibility = View.GONE
        }
    }

    /**
     * Email-side counterpart of updateRow, with no title, separator or touch guard. isEnabled is
     * applied as it is, with no notificationsAllowed check. The digest rows call it alone, with
     * showSwitch fixed at true.
     */
    private fun updateSwitch(
        showSwitch: Boolean,
        isEnabled: Boolean,
        emailSwitch: SwitchCompat?,
        emailListener: CompoundButton.OnCheckedChangeListener?
    ) {
        if (showSwitch) {
            emailSwitch?.apply {
                visibility = View.VISIBLE
                // Same detach, set and reattach order as the push switch, so this programmatic
                // change never reaches emailListener.
                setOnCheckedChangeListener(null)
                isChecked = isEnabled
                setOnCheckedChangeListener(emailListener)
            }
        } else {
            emailSwitch?.visibility = View.GONE
        }
    }

    // While system notifications are off, a tap on a push switch offers the settings dialog instead of toggling it
    private fun createTouchListener(notificationsAllowed: Boolean): View.OnTouchListener {
        // The lambda captures notificationsAllowed as it was at creation, which is why updateRow
        // installs a new one on every refresh.
        return View.OnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                // Only ACTION_DOWN is tested. When notifications are allowed, and for every other
                // event of a gesture, control falls through to the end.
                MotionEvent.ACTION_DOWN -> {
                    if (!notificationsAllowed) {
                        showNotificationsDialog()
                        // Returning true consumes the press, so the switch does not receive this
                        // ACTION_DOWN and the dialog takes its place; isClickable is also cleared.
                        view.isClickable = false
                        return@OnTouchListener true
                    }
                }
            }
            // Any event not consumed above restores clickability and returns false, letting the
            // switch handle the touch itself.
            view.isClickable = true
            false
        }
    }

    /**
     * Shows a two-button alert: the open-settings label is paired with
     * OpenNotificationsSettingsAction and the dismiss label with null. Nothing happens when the
     * partial's schoolView is null.
     */
    fun showNotificationsDialog() {
        val view = (partial as NotificationSettingsPartial).schoolView ?: return

        // All four strings are resolved from the schoolView's context at the moment the dialog is
        // built.
        val alertDialog = DefaultAlertDialogFragmentLegacy.createTwoButtons(view.context.getString(ParentStringRes.notificationsDisabledTitle), view.context.getString(ParentStringRes.notificationsDisabledMessage), view.context.getString(ParentStringRes.openNotificationSettings), OpenNotificationsSettingsAction(), view.context.getString(StringIds.dismissButton), null, null)

        // Every call passes the same fixed tag, "ALERT_DEFAULT".
        view.isDialogShown(alertDialog, "ALERT_DEFAULT")
    }

    /**
     * Drives systemNotificationsSwitch with EmailDigestWeeklyToggleListener; like the daily
     * digest, it is always shown and ignores userType.
     */
    override fun updateWeeklyDigest(enabled: Boolean, completed: Boolean, failed: Boolean, userType: String?, silent: Boolean) {
        updateSwitch(true, enabled, systemNotificationsSwitch, EmailDigestWeeklyToggleListener(partial as NotificationSettingsPartial))
    }
}
