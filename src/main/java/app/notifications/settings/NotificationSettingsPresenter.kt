/*
 * Keeps 25 notification setting items in step between a view model and a settings view: an email
 * and a push item for each paired kind, two email-only digest items and one push-only marketing
 * item. Three observers are registered once, on the first onStart. A profile result triggers a
 * preference fetch, a preference result rewrites every item, and update results rewrite only the
 * items they carry. Each apply method stores flags on the held items, then redraws one row and the
 * global email and push toggles, which are computed from those same items. User changes go out
 * through updatePreference and the two set-all methods, and saveState and restoreState carry the
 * items across recreation under matching bundle keys.
 */
package app.notifications.settings

import android.os.Bundle
import app.contracts.NotificationSettingsPresenterContract
import app.contracts.NotificationSettingsViewContract
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import com.priritec.settings.ui.fragments.contracts.NotificationSettingsFragmentContract
import com.priritec.settings.ui.fragments.models.data.NotificationSettingsItem
import uk.co.pelrevan.android.models.NotificationPreference
import uk.co.pelrevan.android.models.Profile

internal class NotificationSettingsPresenter
    : BaseStatefulPresenter(), NotificationSettingsPresenterContract {

    // Init
    var profile: Profile? = null

    // State
    override var dataAccessId: Long = 0

    // State - Enables
    val tasksPublishedEmailItem = createItem("email_homework_published")
    // Every item starts disabled, completed and not failed, as set by createItem, until a
    // preference result arrives. The preference keys are all distinct, so a key matches at most
    // one entry of allItems. applyUpdatedItems and updatePreference rely on that, and each key
    // here must equal the string case that handles it in applyUpdatedItems.
    val tasksPublishedPushItem = createItem("push_homework_published")
    val gradesEmailItem = createItem("email_grade")
    val gradesPushItem = createItem("push_grade")
    val commentsEmailItem = createItem("email_comment_on_task")
    val commentsPushItem = createItem("push_comment_on_task")
    val tasksToCollectEmailItem = createItem("email_homework_due_today")
    val tasksToCollectPushItem = createItem("push_homework_due_today")
    val afterSchoolReminderEmailItem = createItem("email_after_school_reminder")
    val afterSchoolReminderPushItem = createItem("push_after_school_reminder")
    val beforeSchoolReminderEmailItem = createItem("email_before_school_reminder")
    val beforeSchoolReminderPushItem = createItem("push_before_school_reminder")
    val nonSubmittedTasksEmailItem = createItem("email_task_not_submitted")
    val nonSubmittedTasksPushItem = createItem("push_task_not_submitted")
    val noticesEmailItem = createItem("email_notices")
    val noticesPushItem = createItem("push_notices")
    val behaviourEmailItem = createItem("email_behaviour_assignment")
    val behaviourPushItem = createItem("push_behaviour_assignment")
    // The dordenex pair uses the detention preference keys, and the preference observer fills it
    // from isEmailDetention and isPushDetention; the odd field name is used as it stands in the
    // apply method and the bundle keys.
    val dordenexEmailItem = createItem("email_detention")
    val dordenexPushItem = createItem("push_detention")
    // The discussion pair is the only paired kind whose row redraw also takes the profile's
    // school-discussion flag, which is false while no profile is held.
    val discussionEmailItem = createItem("email_discussion_comment")
    val discussionPushItem = createItem("push_discussion_comment")
    // The two digest items exist only on the email side and the marketing item only on the push
    // side, yet all three are in the subset lists below, so each one affects its global toggle and
    // the matching set-all action.
    val dailyDigestEmailItem = createItem("email_digest_daily")
    val weeklyDigestEmailItem = createItem("email_digest_weekly")
    val marketingUpdatesPushItem = createItem("push_marketing_updates")

    // State - Collections
    private val allItems = arrayListOf(
        tasksPublishedEmailItem, tasksPublishedPushItem,
        gradesEmailItem, gradesPushItem,
        commentsEmailItem, commentsPushItem,
        tasksToCollectEmailItem, tasksToCollectPushItem,
        afterSchoolReminderEmailItem, afterSchoolReminderPushItem,
        beforeSchoolReminderEmailItem, beforeSchoolReminderPushItem,
        nonSubmittedTasksEmailItem, nonSubmittedTasksPushItem,
        noticesEmailItem, noticesPushItem,
        behaviourEmailItem, behaviourPushItem,
        dordenexEmailItem, dordenexPushItem,
        discussionEmailItem, discussionPushItem,
        dailyDigestEmailItem, weeklyDigestEmailItem,
        marketingUpdatesPushItem
    )
    // The push subset holds 12 items; areAllPushEnabled reads it and setAllPushEnabled copies it.
    // An item added to the fields must also be listed here and in allItems, or it will not count
    // toward the global push toggle, will not be changed by set-all, and will not be matched by
    // key.
    private val allPushItems = arrayListOf(
        tasksPublishedPushItem,
        gradesPushItem,
        commentsPushItem,
        tasksToCollectPushItem,
        afterSchoolReminderPushItem,
        beforeSchoolReminderPushItem,
        nonSubmittedTasksPushItem,
        noticesPushItem,
        behaviourPushItem,
        dordenexPushItem,
        discussionPushItem,
        marketingUpdatesPushItem
    )
    // The email subset holds 13 items, including both digests; areAllEmailEnabled reads it and
    // setAllEmailEnabled copies it. For example, if only the weekly digest is off, the global
    // email toggle is computed as off.
    private val allEmailItems = arrayListOf(
        tasksPublishedEmailItem,
        gradesEmailItem,
        commentsEmailItem,
        tasksToCollectEmailItem,
        afterSchoolReminderEmailItem,
        beforeSchoolReminderEmailItem,
        nonSubmittedTasksEmailItem,
        noticesEmailItem,
        behaviourEmailItem,
        dordenexEmailItem,
        discussionEmailItem,
        dailyDigestEmailItem,
        weeklyDigestEmailItem
    )

    // Views
    private var viewContract: NotificationSettingsViewContract? = null

    // This is the source of the three observed results and the target of every outgoing fetch and
    // update call. Every use is null-safe, so any call that needs the view model before
    // attachViewModel has run does nothing.
    private var viewModel: NotificationSettingsFragmentContract.ViewModel? = null

    // Delegates
    private val lazyInit = lazy {
        // The lazy block runs at most once, so these registrations happen on the first onStart
        // only, and later onStart calls find the value already computed. The preference and update
        // callbacks read the profile field for userType and the discussion flag, and that field
        // stays null until a profile SUCCESS arrives.
        startObservingProfile()
        startObservingPreferences()
        startObservingUpdates()
    }

    // attachView and attachViewModel must both have run before the first onStart. If either is
    // null at that point, the let blocks skip registration, and because the lazy value is then
    // already computed, no later onStart registers the observers.
    override fun onStart() {
        initialize()
    }

    // Reading value forces the lazy block to run the first time; the Unit result is discarded.
    private fun initialize() {
        lazyInit.value
    }

    // For each returned item, finds the held item with the same key and redraws that kind's row.
    // The returned item supplies the changed side, and the held partner item supplies the other
    // side unchanged. Keys that are not among the 25 match nothing and are skipped. A key repeated
    // in the list is applied once per occurrence, so the last occurrence wins.
    private fun applyUpdatedItems(items: List<NotificationSettingsItem>) {
        for (updatedItem in items) {
            for (persistedItem in allItems) {
                if (persistedItem.preferenceKey == updatedItem.preferenceKey) {
                    // The held item's key equals the returned key at this point, so the branch is
                    // chosen by the returned key. The 25 branches cover the 25 keys one to one,
                    // and the single-item kinds have one branch each.
                    when (persistedItem.preferenceKey) {
                        "push_homework_published" -> {
                            // The completed arguments are negated because each apply method stores
                            // isCompleted as the negation of its argument. For example, a returned
                            // push item with isCompleted false gives pushCompleted true, which is
                            // stored back as isCompleted false, while the held email item's flag
                            // passes through the two negations unchanged.
                            applyTasksPublished(
                                emailEnabled = tasksPublishedEmailItem.isEnabled,
                                emailCompleted = !tasksPublishedEmailItem.isCompleted,
                                emailFailed = tasksPublishedEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_homework_published" -> {
                            // This mirrors the push case: the returned item fills the email side,
                            // and the held push item's current flags keep the push side as it was.
                            applyTasksPublished(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = tasksPublishedPushItem.isEnabled,
                                pushCompleted = !tasksPublishedPushItem.isCompleted,
                                pushFailed = tasksPublishedPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_grade" -> {
                            // Every paired branch passes silent false, so the row and global
                            // toggles are redrawn with silent true on the view side.
                            applyGrades(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = gradesPushItem.isEnabled,
                                pushCompleted = !gradesPushItem.isCompleted,
                                pushFailed = gradesPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_grade" -> {
                            applyGrades(
                                emailEnabled = gradesEmailItem.isEnabled,
                                emailCompleted = !gradesEmailItem.isCompleted,
                                emailFailed = gradesEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_comment_on_task" -> {
                            applyCommentOnTask(
                                emailEnabled = commentsEmailItem.isEnabled,
                                emailCompleted = !commentsEmailItem.isCompleted,
                                emailFailed = commentsEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_comment_on_task" -> {
                            applyCommentOnTask(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = commentsPushItem.isEnabled,
                                pushCompleted = !commentsPushItem.isCompleted,
                                pushFailed = commentsPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_homework_due_today" -> {
                            applyTasksToCollect(
                                emailEnabled = tasksToCollectEmailItem.isEnabled,
                                emailCompleted = !tasksToCollectEmailItem.isCompleted,
                                emailFailed = tasksToCollectEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_homework_due_today" -> {
                            applyTasksToCollect(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = tasksToCollectPushItem.isEnabled,
                                pushCompleted = !tasksToCollectPushItem.isCompleted,
                                pushFailed = tasksToCollectPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_after_school_reminder" -> {
                            applyAfterSchoolReminder(
                                emailEnabled = afterSchoolReminderEmailItem.isEnabled,
                                emailCompleted = !afterSchoolReminderEmailItem.isCompleted,
                                emailFailed = afterSchoolReminderEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_after_school_reminder" -> {
                            applyAfterSchoolReminder(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = afterSchoolReminderPushItem.isEnabled,
                                pushCompleted = !afterSchoolReminderPushItem.isCompleted,
                                pushFailed = afterSchoolReminderPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_before_school_reminder" -> {
                            applyBeforeSchoolReminder(
                                emailEnabled = beforeSchoolReminderEmailItem.isEnabled,
                                emailCompleted = !beforeSchoolReminderEmailItem.isCompleted,
                                emailFailed = beforeSchoolReminderEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_before_school_reminder" -> {
                            applyBeforeSchoolReminder(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = beforeSchoolReminderPushItem.isEnabled,
                                pushCompleted = !beforeSchoolReminderPushItem.isCompleted,
                                pushFailed = beforeSchoolReminderPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_task_not_submitted" -> {
                            applyTaskNotSubmitted(
                                emailEnabled = nonSubmittedTasksEmailItem.isEnabled,
                                emailCompleted = !nonSubmittedTasksEmailItem.isCompleted,
                                emailFailed = nonSubmittedTasksEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_task_not_submitted" -> {
                            applyTaskNotSubmitted(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = nonSubmittedTasksPushItem.isEnabled,
                                pushCompleted = !nonSubmittedTasksPushItem.isCompleted,
                                pushFailed = nonSubmittedTasksPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_notices" -> {
                            applyNotices(
                                emailEnabled = noticesEmailItem.isEnabled,
                                emailCompleted = !noticesEmailItem.isCompleted,
                                emailFailed = noticesEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_notices" -> {
                            applyNotices(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = noticesPushItem.isEnabled,
                                pushCompleted = !noticesPushItem.isCompleted,
                                pushFailed = noticesPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_behaviour_assignment" -> {
                            applyBehaviour(
                                emailEnabled = behaviourEmailItem.isEnabled,
                                emailCompleted = !behaviourEmailItem.isCompleted,
                                emailFailed = behaviourEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_behaviour_assignment" -> {
                            applyBehaviour(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = behaviourPushItem.isEnabled,
                                pushCompleted = !behaviourPushItem.isCompleted,
                                pushFailed = behaviourPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_detention" -> {
                            applyDordenex(
                                emailEnabled = dordenexEmailItem.isEnabled,
                                emailCompleted = !dordenexEmailItem.isCompleted,
                                emailFailed = dordenexEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_detention" -> {
                            applyDordenex(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = dordenexPushItem.isEnabled,
                                pushCompleted = !dordenexPushItem.isCompleted,
                                pushFailed = dordenexPushItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_discussion_comment" -> {
                            // The discussion branches also pass the held profile's
                            // school-discussion flag, which falls back to false while profile is
                            // null.
                            applyDiscussionComment(
                                emailEnabled = discussionEmailItem.isEnabled,
                                emailCompleted = !discussionEmailItem.isCompleted,
                                emailFailed = discussionEmailItem.isFailed,
                                pushEnabled = updatedItem.isEnabled,
                                pushCompleted = !updatedItem.isCompleted,
                                pushFailed = updatedItem.isFailed,
                                userType = profile?.userType,
                                schoolDiscussionEnabled = profile?.isSchoolDiscussionEnabled ?: false,
                                silent = false
                            )
                        }
                        "email_discussion_comment" -> {
                            applyDiscussionComment(
                                emailEnabled = updatedItem.isEnabled,
                                emailCompleted = !updatedItem.isCompleted,
                                emailFailed = updatedItem.isFailed,
                                pushEnabled = discussionPushItem.isEnabled,
                                pushCompleted = !discussionPushItem.isCompleted,
                                pushFailed = discussionPushItem.isFailed,
                                userType = profile?.userType,
                                schoolDiscussionEnabled = profile?.isSchoolDiscussionEnabled ?: false,
                                silent = false
                            )
                        }
                        "email_digest_daily" -> {
                            // The digest and marketing branches have no partner item, so only the
                            // returned item's three flags are passed, with completed negated as in
                            // the paired branches.
                            applyDailyDigest(
                                enabled = updatedItem.isEnabled,
                                completed = !updatedItem.isCompleted,
                                failed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "email_digest_weekly" -> {
                            applyWeeklyDigest(
                                enabled = updatedItem.isEnabled,
                                completed = !updatedItem.isCompleted,
                                failed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        "push_marketing_updates" -> {
                            applyMarketingUpdates(
                                enabled = updatedItem.isEnabled,
                                completed = !updatedItem.isCompleted,
                                failed = updatedItem.isFailed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                    }
                }
            }
        }
    }

    // Returns false at the first disabled email item and true only when all 13 are enabled. It
    // reads the held items, so callers must write their new flags before calling it. For example,
    // twelve enabled items plus a disabled weekly digest give false.
    private fun areAllEmailEnabled(): Boolean {
        for (emailItem in allEmailItems) {
            if (!emailItem.isEnabled) {
                return false
            }
        }
        return true
    }

    // Works the same way over the 12 push items: if only the marketing item is off, the result is
    // false.
    private fun areAllPushEnabled(): Boolean {
        for (pushItem in allPushItems) {
            if (!pushItem.isEnabled) {
                return false
            }
        }
        return true
    }

    // Registers for preference results, with the view as the owner. SUCCESS rewrites all 25 items
    // and redraws every row. ERROR only logs, leaving the held items and the rows as they were.
    // Any other status, and a null result, is ignored.
    private fun startObservingPreferences() {
        viewContract?.let { owner ->
            viewModel?.notificationPreference?.observe(owner) { result ->
                result?.let {
                    when (it.status) {
                        RepositoryResult.Status.SUCCESS -> {
                            LoggerHolder.getLogger().log(
                                javaClass.simpleName,
                                "Notification preference retrieved successfully from view model"
                            )

                            // The cast throws if data is a non-null value of another type; null
                            // data simply yields null. With null, failed is true and every flag
                            // below falls back to false, so all 25 items are stored disabled and
                            // failed.
                            val preference = (it.data as NotificationPreference?)
                            val failed = preference == null

                            // Every completed argument here is false, so each apply method stores
                            // isCompleted true, the same as a freshly created item. Only the
                            // enabled and failed flags come from the result.
                            applyTasksPublished(
                                emailEnabled = preference?.isEmailHomeworkPublished ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushHomeworkPublished ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyGrades(
                                emailEnabled = preference?.isEmailGrade ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushGrade ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyCommentOnTask(
                                emailEnabled = preference?.isEmailCommentOnTask ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushCommentOnTask ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyTasksToCollect(
                                emailEnabled = preference?.isEmailHomeworkDueToday ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushHomeworkDueToday ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyAfterSchoolReminder(
                                emailEnabled = preference?.isEmailAfterSchoolReminder ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushAfterSchoolReminder ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyBeforeSchoolReminder(
                                emailEnabled = preference?.isEmailBeforeSchoolReminder ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushBeforeSchoolReminder ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyTaskNotSubmitted(
                                emailEnabled = preference?.isEmailTaskNotSubmitted ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushTaskNotSubmitted ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyNotices(
                                emailEnabled = preference?.isEmailNotices ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushNotices ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyBehaviour(
                                emailEnabled = preference?.isEmailBehaviourAssignment ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushBehaviourAssignment ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyDordenex(
                                emailEnabled = preference?.isEmailDetention ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushDetention ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            // The school-discussion flag comes from the held profile, so it
                            // reflects the last profile SUCCESS; it is false if no profile is
                            // held.
                            applyDiscussionComment(
                                emailEnabled = preference?.isEmailDiscussionComment ?: false,
                                emailCompleted = false,
                                emailFailed = failed,
                                pushEnabled = preference?.isPushDiscussionComment ?: false,
                                pushCompleted = false,
                                pushFailed = failed,
                                userType = profile?.userType,
                                schoolDiscussionEnabled = profile?.isSchoolDiscussionEnabled ?: false,
                                silent = false
                            )
                            // The digest items and the marketing item each take one enabled flag
                            // from the result and share the same failed value as the paired rows.
                            applyDailyDigest(
                                enabled = preference?.isEmailDigestDaily ?: false,
                                completed = false,
                                failed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyWeeklyDigest(
                                enabled = preference?.isEmailDigestWeekly ?: false,
                                completed = false,
                                failed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                            applyMarketingUpdates(
                                enabled = preference?.isPushMarketingUpdates ?: false,
                                completed = false,
                                failed = failed,
                                userType = profile?.userType,
                                silent = false
                            )
                        }
                        // No item or row changes on ERROR; the view keeps whatever was last drawn
                        // from this presenter.
                        RepositoryResult.Status.ERROR -> {
                            LoggerHolder.getLogger().log(
                                javaClass.simpleName,
                                "Error with retrieving notification preference from view model"
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    // Only SUCCESS is handled. It replaces the held profile, possibly with null, and then asks for
    // preferences. Other statuses leave the profile unchanged and request nothing.
    private fun startObservingProfile() {
        viewContract?.let { owner ->
            viewModel?.profile?.observe(owner) { result ->
                result?.let {
                    when (it.status) {
                        RepositoryResult.Status.SUCCESS -> {
                            // The cast throws on a non-null value of another type. The profile is
                            // stored before the request below, so the preference callback can read
                            // userType from it.
                            profile = (it.data as Profile?)

                            // When there is no profile or no preference id, 0 is sent. This
                            // request is what feeds the preference observer, and retry reaches it
                            // through retryProfile followed by this callback.
                            viewModel?.retryNotificationPreference(
                                profile?.userInfoNotificationPreferenceId ?: 0L,
                                false
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    // Observes the results of updateNotificationPreferences calls. SUCCESS, LOADING and ERROR each
    // log and then redraw whatever items the result carries, so rows can change on any of the
    // three, not only on SUCCESS. Other statuses are ignored.
    private fun startObservingUpdates() {
        viewContract?.let { owner ->
            viewModel?.observableUpdateNotificationSettings?.observe(owner) {
                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerHolder.getLogger().log(
                            javaClass.simpleName,
                            "Notification settings updated successfully through view model"
                        )

                        // The cast checks only that data is a List, not its element type. Null
                        // data returns from the lambda and applies nothing.
                        applyUpdatedItems(it.data as List<NotificationSettingsItem>? ?: return@observe)
                    }
                    RepositoryResult.Status.LOADING -> {
                        LoggerHolder.getLogger().log(
                            javaClass.simpleName,
                            "Updating notification settings through view model in progress"
                        )

                        // LOADING results take the same path, so items carried by an in-progress
                        // result already overwrite the held flags.
                        applyUpdatedItems(it.data as List<NotificationSettingsItem>? ?: return@observe)
                    }
                    RepositoryResult.Status.ERROR -> {
                        LoggerHolder.getLogger().log(
                            javaClass.simpleName,
                            "Error with updating notification settings through view model"
                        )

                        // ERROR results carrying items are applied as well, using the flags those
                        // items hold.
                        applyUpdatedItems(it.data as List<NotificationSettingsItem>? ?: return@observe)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // Only createItem sets the key. The apply methods later overwrite all three flags, and
    // updatePreference and the set-all methods overwrite isEnabled alone.
    private fun createItem(preferenceKey: String) =
        NotificationSettingsItem().also {
            it.preferenceKey = preferenceKey
            it.isEnabled = false
            it.isCompleted = true
            it.isFailed = false
        }

    // The view is used both as the lifecycle owner passed to every observe call and as the target
    // of every row and global-toggle redraw. Attaching it after the first onStart leaves the
    // observers unregistered.
    override fun attachView(viewContract: NotificationSettingsViewContract) {
        this.viewContract = viewContract
    }

    override fun attachViewModel(viewModelContract: NotificationSettingsFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    // Needs a held profile with a non-zero preference id; otherwise it returns without changing
    // anything. For a known key it sets isEnabled on the held item and sends a one-item list,
    // while an unknown key sends nothing. No row is redrawn here; rows change when the update
    // observer applies the items it receives.
    override fun updatePreference(preferenceKey: String, enable: Boolean) {
        val profileId = profile?.userInfoNotificationPreferenceId ?: 0L

        if (profileId == 0L) {
            return
        }

        for (persistedItem in allItems) {
            if (persistedItem.preferenceKey != preferenceKey) {
                continue
            }

            // The held item is written before the request, so the next global-toggle computation
            // already sees the new value, even before a result arrives.
            persistedItem.isEnabled = enable

            viewModel?.updateNotificationPreferences(
                dataAccessId,
                profileId,
                arrayListOf(persistedItem)
            )

            // Keys are unique, so stopping at the first match skips no other item.
            break
        }
    }

    // A null bundle changes nothing. Each key is read on its own: a missing entry, or one of
    // another type, gives null from the as? cast and leaves that field as it is. The keys must
    // match the ones saveState writes, and a few of them differ from the field names.
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // Enables
            (it.getParcelable("tasksPublishedEmailItem") as? NotificationSettingsItem)?.also {
                // The fields are val and the lists hold these same objects, so the restored item
                // is handed to consume on the existing field rather than replacing it.
                tasksPublishedEmailItem.consume(it)
            }
            (it.getParcelable("tasksPublishedPushItem") as? NotificationSettingsItem)?.also {
                tasksPublishedPushItem.consume(it)
            }
            (it.getParcelable("gradesEmailItem") as? NotificationSettingsItem)?.also {
                gradesEmailItem.consume(it)
            }
            (it.getParcelable("gradesPushItem") as? NotificationSettingsItem)?.also {
                gradesPushItem.consume(it)
            }
            (it.getParcelable("commentsEmailItem") as? NotificationSettingsItem)?.also {
                commentsEmailItem.consume(it)
            }
            (it.getParcelable("commentsPushItem") as? NotificationSettingsItem)?.also {
                commentsPushItem.consume(it)
            }
            (it.getParcelable("tasksToCollectEmailItem") as? NotificationSettingsItem)?.also {
                tasksToCollectEmailItem.consume(it)
            }
            (it.getParcelable("tasksToCollectPushItem") as? NotificationSettingsItem)?.also {
                tasksToCollectPushItem.consume(it)
            }
            (it.getParcelable("afterSchoolReminderEmailItem") as?
                NotificationSettingsItem)?.also {
                afterSchoolReminderEmailItem.consume(it)
            }
            (it.getParcelable("afterSchoolReminderPushItem") as?
                NotificationSettingsItem)?.also {
                afterSchoolReminderPushItem.consume(it)
            }
            (it.getParcelable("beforeSchoolReminderEmailItem") as?
                NotificationSettingsItem)?.also {
                beforeSchoolReminderEmailItem.consume(it)
            }
            (it.getParcelable("beforeSchoolReminderPushItem") as?
                NotificationSettingsItem)?.also {
                beforeSchoolReminderPushItem.consume(it)
            }
            (it.getParcelable("nonSubmittedTasksEmailItem") as?
                NotificationSettingsItem)?.also {
                nonSubmittedTasksEmailItem.consume(it)
            }
            (it.getParcelable("nonSubmittedTasksPushItem") as?
                NotificationSettingsItem)?.also {
                nonSubmittedTasksPushItem.consume(it)
            }
            (it.getParcelable("noticesEmailItem") as?
                NotificationSettingsItem)?.also {
                noticesEmailItem.consume(it)
            }
            (it.getParcelable("noticesPushItem") as?
                NotificationSettingsItem)?.also {
                noticesPushItem.consume(it)
            }
            (it.getParcelable("behaviourPointsAndBadgesEmailItem") as?
                NotificationSettingsItem)?.also {
                // The bundle key uses a different name from the field, and saveState writes this
                // same key.
                behaviourEmailItem.consume(it)
            }
            (it.getParcelable("behaviourPointsAndBadgesPushItem") as?
                NotificationSettingsItem)?.also {
                behaviourPushItem.consume(it)
            }
            (it.getParcelable("dordenexEmailItem") as?
                NotificationSettingsItem)?.also {
                dordenexEmailItem.consume(it)
            }
            (it.getParcelable("dordenexPushItem") as?
                NotificationSettingsItem)?.also {
                dordenexPushItem.consume(it)
            }
            (it.getParcelable("discussionCommentsEmailItem") as? NotificationSettingsItem)?.also {
                // The discussion keys also differ from the field names and must stay equal to the
                // ones saveState writes.
                discussionEmailItem.consume(it)
            }
            (it.getParcelable("discussionCommentsPushItem") as? NotificationSettingsItem)?.also {
                discussionPushItem.consume(it)
            }

            (it.getParcelable("dailyDigestEmailItem") as? NotificationSettingsItem)?.also {
                dailyDigestEmailItem.consume(it)
            }
            (it.getParcelable("weeklyDigestEmailItem") as? NotificationSettingsItem)?.also {
                weeklyDigestEmailItem.consume(it)
            }
            (it.getParcelable("marketingUpdatesPushItem") as? NotificationSettingsItem)?.also {
                marketingUpdatesPushItem.consume(it)
            }
        }
    }

    // Redraws rows from the held items with silent true, which the view receives as false, and
    // then restarts loading. retryProfile leads to a profile SUCCESS, which calls
    // retryNotificationPreference, and the preference SUCCESS then rewrites every item. Each
    // negated completed argument passes through two negations, so the held flags stay as they
    // were.
    override fun retry() {
        applyTasksPublished(
            emailEnabled = tasksPublishedEmailItem.isEnabled,
            emailCompleted = !tasksPublishedEmailItem.isCompleted,
            emailFailed = tasksPublishedEmailItem.isFailed,
            pushEnabled = tasksPublishedPushItem.isEnabled,
            pushCompleted = !tasksPublishedPushItem.isCompleted,
            pushFailed = tasksPublishedPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyGrades(
            emailEnabled = gradesEmailItem.isEnabled,
            emailCompleted = !gradesEmailItem.isCompleted,
            emailFailed = gradesEmailItem.isFailed,
            pushEnabled = gradesPushItem.isEnabled,
            pushCompleted = !gradesPushItem.isCompleted,
            pushFailed = gradesPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyCommentOnTask(
            emailEnabled = commentsEmailItem.isEnabled,
            emailCompleted = !commentsEmailItem.isCompleted,
            emailFailed = commentsEmailItem.isFailed,
            pushEnabled = commentsPushItem.isEnabled,
            pushCompleted = !commentsPushItem.isCompleted,
            pushFailed = commentsPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyTasksToCollect(
            emailEnabled = tasksToCollectEmailItem.isEnabled,
            emailCompleted = !tasksToCollectEmailItem.isCompleted,
            emailFailed = tasksToCollectEmailItem.isFailed,
            pushEnabled = tasksToCollectPushItem.isEnabled,
            pushCompleted = !tasksToCollectPushItem.isCompleted,
            pushFailed = tasksToCollectPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyAfterSchoolReminder(
            emailEnabled = afterSchoolReminderEmailItem.isEnabled,
            emailCompleted = !afterSchoolReminderEmailItem.isCompleted,
            emailFailed = afterSchoolReminderEmailItem.isFailed,
            pushEnabled = afterSchoolReminderPushItem.isEnabled,
            pushCompleted = !afterSchoolReminderPushItem.isCompleted,
            pushFailed = afterSchoolReminderPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyBeforeSchoolReminder(
            emailEnabled = beforeSchoolReminderEmailItem.isEnabled,
            emailCompleted = !beforeSchoolReminderEmailItem.isCompleted,
            emailFailed = beforeSchoolReminderEmailItem.isFailed,
            pushEnabled = beforeSchoolReminderPushItem.isEnabled,
            pushCompleted = !beforeSchoolReminderPushItem.isCompleted,
            pushFailed = beforeSchoolReminderPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyTaskNotSubmitted(
            emailEnabled = nonSubmittedTasksEmailItem.isEnabled,
            emailCompleted = !nonSubmittedTasksEmailItem.isCompleted,
            emailFailed = nonSubmittedTasksEmailItem.isFailed,
            pushEnabled = nonSubmittedTasksPushItem.isEnabled,
            pushCompleted = !nonSubmittedTasksPushItem.isCompleted,
            pushFailed = nonSubmittedTasksPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyNotices(
            emailEnabled = noticesEmailItem.isEnabled,
            emailCompleted = !noticesEmailItem.isCompleted,
            emailFailed = noticesEmailItem.isFailed,
            pushEnabled = noticesPushItem.isEnabled,
            pushCompleted = !noticesPushItem.isCompleted,
            pushFailed = noticesPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyBehaviour(
            emailEnabled = behaviourEmailItem.isEnabled,
            emailCompleted = !behaviourEmailItem.isCompleted,
            emailFailed = behaviourEmailItem.isFailed,
            pushEnabled = behaviourPushItem.isEnabled,
            pushCompleted = !behaviourPushItem.isCompleted,
            pushFailed = behaviourPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyDordenex(
            emailEnabled = dordenexEmailItem.isEnabled,
            emailCompleted = !dordenexEmailItem.isCompleted,
            emailFailed = dordenexEmailItem.isFailed,
            pushEnabled = dordenexPushItem.isEnabled,
            pushCompleted = !dordenexPushItem.isCompleted,
            pushFailed = dordenexPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )

        applyDailyDigest(
            enabled = dailyDigestEmailItem.isEnabled,
            completed = !dailyDigestEmailItem.isCompleted,
            failed = dailyDigestEmailItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyWeeklyDigest(
            enabled = weeklyDigestEmailItem.isEnabled,
            completed = !weeklyDigestEmailItem.isCompleted,
            failed = weeklyDigestEmailItem.isFailed,
            userType = profile?.userType,
            silent = true
        )
        applyMarketingUpdates(
            enabled = marketingUpdatesPushItem.isEnabled,
            completed = !marketingUpdatesPushItem.isCompleted,
            failed = marketingUpdatesPushItem.isFailed,
            userType = profile?.userType,
            silent = true
        )

        // dataAccessId is copied onto the view model before the profile request is made with the
        // same id.
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retryProfile(dataAccessId, false)
    }

    // Requires a non-zero preference id, as updatePreference does. ArrayList copies only the list,
    // so the loop sets isEnabled on the held push items themselves, and all 12 are sent in one
    // request. For example, enable false sends 12 disabled items. No row is redrawn here.
    override fun setAllPushEnabled(enable: Boolean) {
        val profileId = profile?.userInfoNotificationPreferenceId ?: 0L

        if (profileId == 0L) {
            return
        }

        val updatedItems = ArrayList(allPushItems)

        for (item in updatedItems) {
            item.isEnabled = enable
        }

        viewModel?.updateNotificationPreferences(dataAccessId, profileId, updatedItems)
    }

    // Works the same way over the 13 email items, including both digests, which are changed and
    // sent along with the paired email items.
    override fun setAllEmailEnabled(enable: Boolean) {
        val profileId = profile?.userInfoNotificationPreferenceId ?: 0L

        if (profileId == 0L) {
            return
        }

        val updatedItems = ArrayList(allEmailItems)

        for (item in updatedItems) {
            item.isEnabled = enable
        }

        viewModel?.updateNotificationPreferences(dataAccessId, profileId, updatedItems)
    }

    // Writes each held item under the key that restoreState reads. A key renamed here must be
    // renamed there too, or that item is not restored and keeps its current values.
    override fun saveState(outState: Bundle) {
        // Enables
        outState.putParcelable("tasksPublishedEmailItem", tasksPublishedEmailItem)
        outState.putParcelable("tasksPublishedPushItem", tasksPublishedPushItem)
        outState.putParcelable("gradesEmailItem", gradesEmailItem)
        outState.putParcelable("gradesPushItem", gradesPushItem)
        outState.putParcelable("commentsEmailItem", commentsEmailItem)
        outState.putParcelable("commentsPushItem", commentsPushItem)
        outState.putParcelable("tasksToCollectEmailItem", tasksToCollectEmailItem)
        outState.putParcelable("tasksToCollectPushItem", tasksToCollectPushItem)
        outState.putParcelable("afterSchoolReminderEmailItem", afterSchoolReminderEmailItem)
        outState.putParcelable("afterSchoolReminderPushItem", afterSchoolReminderPushItem)
        outState.putParcelable("beforeSchoolReminderEmailItem", beforeSchoolReminderEmailItem)
        outState.putParcelable("beforeSchoolReminderPushItem", beforeSchoolReminderPushItem)
        outState.putParcelable("nonSubmittedTasksEmailItem", nonSubmittedTasksEmailItem)
        outState.putParcelable("nonSubmittedTasksPushItem", nonSubmittedTasksPushItem)
        outState.putParcelable("noticesEmailItem", noticesEmailItem)
        outState.putParcelable("noticesPushItem", noticesPushItem)
        outState.putParcelable("behaviourPointsAndBadgesEmailItem", behaviourEmailItem)
        outState.putParcelable("behaviourPointsAndBadgesPushItem", behaviourPushItem)
        outState.putParcelable("dordenexEmailItem", dordenexEmailItem)
        outState.putParcelable("dordenexPushItem", dordenexPushItem)
        outState.putParcelable("discussionCommentsEmailItem", discussionEmailItem)
        outState.putParcelable("discussionCommentsPushItem", discussionPushItem)
        outState.putParcelable("dailyDigestEmailItem", dailyDigestEmailItem)
        outState.putParcelable("weeklyDigestEmailItem", weeklyDigestEmailItem)
        outState.putParcelable("marketingUpdatesPushItem", marketingUpdatesPushItem)
    }

    // Stores the pair's flags, then redraws the row and the global toggles. The completed
    // parameters are stored negated but reach the view as given, and silent reaches the view
    // negated. For example, emailCompleted false stores isCompleted true and the view receives
    // emailCompleted false, and silent true from retry arrives as false.
    fun applyAfterSchoolReminder(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        // The items are written before either view call because areAllEmailEnabled and
        // areAllPushEnabled read them when the global toggles are computed.
        afterSchoolReminderEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        afterSchoolReminderPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        // The row receives the arguments, not the stored item flags, so completed arrives here
        // without the negation applied to the items.
        viewContract?.updateAfterSchoolReminder(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        // The global toggles are recomputed after every single-row change. Their completed and
        // failed flags are always false, so only the two enabled results and isActive() vary.
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Follows the same order as the other paired apply methods for the before-school pair: both
    // items are written, then the row is redrawn, then the global toggles.
    fun applyBeforeSchoolReminder(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        beforeSchoolReminderEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        beforeSchoolReminderPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateBeforeSchoolReminder(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the behaviour pair and redraws its row. The preference observer feeds it from the
    // behaviour-assignment fields, and applyUpdatedItems matches the same keys.
    fun applyBehaviour(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        behaviourEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        behaviourPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateBehaviour(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // For example, from applyUpdatedItems with a returned push item that is enabled, has
    // isCompleted false and has isFailed false, the push item is stored enabled and not completed.
    // The email item keeps its flags, and the view receives pushCompleted true.
    fun applyCommentOnTask(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        commentsEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        commentsPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateCommentOnTask(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Single-item variant: only the daily digest email item is written, yet the global toggles are
    // still redrawn because this item is one of the 13 that areAllEmailEnabled checks.
    fun applyDailyDigest(
        enabled: Boolean,
        completed: Boolean,
        failed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        dailyDigestEmailItem.apply {
            isEnabled = enabled
            isCompleted = !completed
            isFailed = failed
        }

        // The digest view update takes no notificationsAllowed value, unlike the paired rows and the
        // marketing row.
        viewContract?.updateDailyDigest(
            enabled = enabled,
            completed = completed,
            failed = failed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the dordenex pair, keyed by the detention preference strings, and redraws its row and
    // the global toggles in the same order as the other paired methods.
    fun applyDordenex(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        dordenexEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        dordenexPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateDordenex(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // schoolDiscussionEnabled is only passed through to the row; it is not stored on either item.
    // Every caller takes it from the held profile, with false when there is none.
    fun applyDiscussionComment(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        schoolDiscussionEnabled: Boolean,
        silent: Boolean
    ) {
        discussionEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        discussionPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateDiscussionComment(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            schoolDiscussionEnabled = schoolDiscussionEnabled,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the grades pair. A grade item disabled on either side makes the matching global
    // toggle compute as off.
    fun applyGrades(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        gradesEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        gradesPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateGrades(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Single push item with no email side. It counts toward areAllPushEnabled, so turning it off
    // alone makes the global push toggle show off.
    fun applyMarketingUpdates(
        enabled: Boolean,
        completed: Boolean,
        failed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        marketingUpdatesPushItem.apply {
            isEnabled = enabled
            isCompleted = !completed
            isFailed = failed
        }

        viewContract?.updateMarketingUpdates(
            notificationsAllowed = isActive(),
            enabled = enabled,
            completed = completed,
            failed = failed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the not-submitted pair and redraws its row. From the preference observer both items
    // are marked failed together whenever the result carried no preference.
    fun applyTaskNotSubmitted(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        nonSubmittedTasksEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        nonSubmittedTasksPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateTaskNotSubmitted(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the notices pair and redraws its row and the global toggles, with the row's userType
    // taken as passed by the caller, which is null while no profile is held.
    fun applyNotices(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        noticesEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        noticesPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateNotices(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the tasks-published pair. From applyUpdatedItems, the side that was not returned is
    // passed back from its own held item, so it is rewritten with the same values.
    fun applyTasksPublished(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        tasksPublishedEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        tasksPublishedPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateTasksPublished(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Writes the pair keyed by the homework-due-today strings and redraws its row; the completed
    // and silent inversions work as in the other apply methods.
    fun applyTasksToCollect(
        emailEnabled: Boolean,
        emailCompleted: Boolean,
        emailFailed: Boolean,
        pushEnabled: Boolean,
        pushCompleted: Boolean,
        pushFailed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        tasksToCollectEmailItem.apply {
            isEnabled = emailEnabled
            isCompleted = !emailCompleted
            isFailed = emailFailed
        }
        tasksToCollectPushItem.apply {
            isEnabled = pushEnabled
            isCompleted = !pushCompleted
            isFailed = pushFailed
        }

        viewContract?.updateTasksToCollect(
            emailEnabled = emailEnabled,
            emailCompleted = emailCompleted,
            emailFailed = emailFailed,
            notificationsAllowed = isActive(),
            pushEnabled = pushEnabled,
            pushCompleted = pushCompleted,
            pushFailed = pushFailed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }

    // Single-item variant for the weekly digest. Like the daily digest, its row takes no
    // notificationsAllowed value, but the global toggles still receive isActive().
    fun applyWeeklyDigest(
        enabled: Boolean,
        completed: Boolean,
        failed: Boolean,
        userType: String?,
        silent: Boolean
    ) {
        weeklyDigestEmailItem.apply {
            isEnabled = enabled
            isCompleted = !completed
            isFailed = failed
        }

        viewContract?.updateWeeklyDigest(
            enabled = enabled,
            completed = completed,
            failed = failed,
            userType = userType,
            silent = !silent
        )
        viewContract?.updateGlobalToggles(
            emailEnabled = areAllEmailEnabled(),
            emailCompleted = false,
            emailFailed = false,
            notificationsAllowed = isActive(),
            pushEnabled = areAllPushEnabled(),
            pushCompleted = false,
            pushFailed = false,
            silent = !silent
        )
    }
}
