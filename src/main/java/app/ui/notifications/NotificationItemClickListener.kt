/*
 * Handles a tap on a notification-centre row. It first marks an unread item as read, using a
 * separate view-model call for grouped events. It then builds a navigation intent chosen by the
 * notification type and, for submissions and discussion comments, by the user's role. Submission
 * and announcement taps are recorded in analytics before navigating. openIntent then checks that
 * the target profile and its school data exist and that the intent suits that profile. It
 * navigates, shows an alert, or falls back to the default tab.
 */
package app.ui.notifications

import android.view.View
import app.notification2.NotificationItemModel
import app.notifications.NotificationCentreFragmentContract
import app.ui.listeners2.BaseClickListener
import app.navigation2.AlertDialogArguments
import app.navigation2.AnnouncementArgs
import app.navigation2.AssignmentNavArgs
import app.navigation2.AssignmentTabArgs
import app.navigation2.CallAlertArgs
import app.navigation2.FeedDetailType
import app.navigation2.FeedSummaryType
import app.navigation2.KudosEventArgs
import app.navigation2.SubmissionArguments
import app.base2.SchoolView
import resources.ResourceIds
import app.navigation4.StringIds
import app.analytics.events.NotificationScreen
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.CallAlertFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

class NotificationItemClickListener(
    private val fragment: NotificationCentreFragmentContract,
    private val model: NotificationItemModel
) :
    BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        // Without a SchoolView nothing happens at all, not even marking the item as read.
        val parent = fragment.getSchoolView() ?: return

        // Only an empty type stops here. A null type continues, is marked read, matches none of
        // the branches below, and ends on the default tab.
        if (model.notificationItemType?.isEmpty() == true) {
            return
        }

        if (!model.isRead) {
            if (!model.isGroupedEvent()) {
                fragment.getViewModel().markNotificationItem(model.extract())
            } else {
                fragment.getViewModel().markNotificationGroupedItem(model.extract())
            }
        }

        if (model.notificationItemType?.isEmpty() == true) {
            return
        }

        // Every comparison ignores case. A submission tap is tracked before the role check, so
        // analytics are recorded even if navigation later falls back.
        val intent = if (model.notificationItemType.equals(NotificationItem.ItemType.SUBMISSION_EVENT.typeName(), ignoreCase = true)) {
            trackSubmissionView(parent)
            // A missing token or user type leaves userType null, which takes the teacher-side
            // branches below.
            val userType = fragment.getTokenData()?.userType?.let { UserType.fromCode(it) }
            if (userType == UserType.PARENT || userType == UserType.STUDENT) {
                buildWorksetIntent()
            } else if (model.eventableType.equals(NotificationItem.EventableType.SUBMISSION_COMMENT.typeName(), ignoreCase = true) || model.eventableType.equals(
                    NotificationItem.EventableType.SUBMISSION_EVENT.typeName(),
                    ignoreCase = true
                )
            ) {
                buildSubmissionIntent()
            } else {
                buildAssignmentIntent()
            }
        } else if (model.notificationItemType.equals(NotificationItem.ItemType.ANNOUNCEMENT.typeName(), ignoreCase = true)) {
            trackAnnouncementView(parent)
            buildAnnouncementIntent()
        } else if (model.notificationItemType.equals(NotificationItem.ItemType.KUDOS_EVENT.typeName(), ignoreCase = true)) {
            buildKudosIntent()
        } else if (model.notificationItemType.equals(NotificationItem.ItemType.DISCUSSION_COMMENT.typeName(), ignoreCase = true)) {

            val userType = fragment.getTokenData()?.userType?.let { UserType.fromCode(it) }
            if (userType == UserType.PARENT || userType == UserType.STUDENT) {
                buildDiscussionStudentIntent()
            } else {
                buildDiscussionIntent()
            }
        } else if (model.notificationItemType.equals(NotificationItem.ItemType.CALL_ALERT.typeName(), ignoreCase = true)) {
            buildCallAlertIntent()
        } else {
            // An unrecognised type yields no intent, which openIntent turns into a switch to the
            // default tab.
            null
        }

        openIntent(intent)
    }

    // Falls back to the default item when there is no intent or the profile data is missing
    private fun openIntent(intent: JetpackFragmentIntent?) {
        // Three missing pieces lead to the same result, a switch to the default tab at index 0: no
        // intent, no profile for the intent's data access id, or no private school info for that
        // profile.
        val defaultItemId = ResourceIds.defaultItem
        val unsupportedFormatResId = ResourceIds.unsupportedFormat
        if (intent == null) {
            fragment.getSchoolView()?.setSelectedTab(defaultItemId, 0)
            return
        }
        val schoolView = fragment.getSchoolView()

        // The profile is looked up by the data access id carried inside the intent, not by the
        // fragment's own id.
        val selectedProfileView = schoolView?.getProfileById(intent.navigationArguments.dataAccessId)
        if (selectedProfileView == null) {
            fragment.getSchoolView()?.setSelectedTab(defaultItemId, 0)
            return
        }

        val schoolPrivateInfo = fragment.getSchoolView()?.getSchoolPrivateInfo(selectedProfileView.id)
        if (schoolPrivateInfo == null) {
            fragment.getSchoolView()?.setSelectedTab(defaultItemId, 0)
            return
        }

        // An unsupported intent shows an OK-only alert built with the fragment's data access id. A
        // supported one navigates through getPermissions(), which does nothing if that returns
        // null.
        if (!intent.isSupportedForProfile(selectedProfileView, schoolPrivateInfo)) {
            val dialogIntent = AlertDialogArguments(
                fragment.getDataAccessId(),
                message = fragment.getString(unsupportedFormatResId),
                positiveButtonText = fragment.getString(StringIds.okLabel)
            )
            fragment.getSchoolView()?.showFragment(dialogIntent)
        } else {
            fragment.getSchoolView()?.getPermissions()?.navigate(intent)
        }
    }

    /**
     * Opens the teacher-side assignment details on their default tab.
     */
    private fun buildAssignmentIntent(): JetpackFragmentIntent {
        val assignment = model.toAssignment()
        return WorksetTeacherDetailsContentFragmentIntent(
            AssignmentTabArgs(
                dataAccessId = fragment.getListState().dataAccessId,
                assignmentId = assignment.id,
                assignmentType = assignment.assignmentType
            )
        )
    }

    /**
     * Same destination as buildAssignmentIntent, but opened on the discussion-comment tab.
     */
    private fun buildDiscussionIntent(): JetpackFragmentIntent {
        val assignment = model.toAssignment()
        return WorksetTeacherDetailsContentFragmentIntent(
            AssignmentTabArgs(
                dataAccessId = fragment.getListState().dataAccessId,
                assignmentId = assignment.id,
                assignmentType = assignment.assignmentType,
                targetTab = FeedSummaryType.DISCUSSION_COMMENT
            )
        )
    }

    /**
     * An entity id of 0 yields no intent, so the tap ends on the default tab.
     */
    private fun buildCallAlertIntent(): JetpackFragmentIntent? {
        val alertID = model.entityId

        return if (alertID != 0L) {
            CallAlertFragmentIntent(
                CallAlertArgs(
                    fragment.getListState().dataAccessId,
                    alertID
                )
            )
        } else {
            null
        }

    }

    /**
     * The text before the first "-" is parsed as the kudos event id; for example, "42-7" gives 42.
     * A null eventableId gives 0, and so no intent. A first part that is not a number makes toLong
     * throw.
     */
    private fun buildKudosIntent(): JetpackFragmentIntent? {
        // The event id is the first part of the eventable id
        val actionableID = model.eventableId?.split("-")?.firstOrNull()?.toLong() ?: 0L

        return if (actionableID != 0L) {
            KudosEventDetailsFragmentIntent(
                KudosEventArgs(
                    dataAccessId = fragment.getListState().dataAccessId,
                    kudosEventId = actionableID
                )
            )
        } else {
            null
        }
    }

    private fun buildAnnouncementIntent(): JetpackFragmentIntent {
        // The whole announcement converted from the model is passed in the arguments, not just its
        // id.
        val announcement = model.toAnnouncement()
        val arguments = AnnouncementArgs(fragment.getListState().dataAccessId, announcement)
        return NoticeBoardDetailsFragmentIntent(arguments)
    }

    private fun buildSubmissionIntent(): JetpackFragmentIntent {
        val submission = model.toSubmission()
        // A null assignment type on the submission is passed as an empty string.
        val arguments = SubmissionArguments(
            dataAccessId = fragment.getListState().dataAccessId,
            assignmentId = submission.assignmentId,
            assignmentType = submission.assignmentType ?: "",
            submissionId = submission.id,
            submission = submission
        )
        return SubmissionEventsFragmentIntent(arguments)
    }

    private fun buildWorksetIntent(): JetpackFragmentIntent {
        // Parents and students land on the comments tab for a submission comment and on the
        // summary tab for any other submission event.
        val feedDetailType = if (model.eventableType.equals(NotificationItem.EventableType.SUBMISSION_COMMENT.typeName(), ignoreCase = true)) {
            FeedDetailType.COMMENTS
        } else {
            FeedDetailType.SUMMARY
        }
        val eventable = model.extract()
        return WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(
                fragment.getListState().dataAccessId,
                eventable.assignmentType,
                eventable.assignmentId,
                eventable.assignmentId,
                targetTab = feedDetailType
            )
        )
    }

    private fun buildDiscussionStudentIntent(): JetpackFragmentIntent {
        // Uses the same destination as buildWorksetIntent but always opens the discussion-comment
        // tab.
        val eventable = model.extract()
        return WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(
                fragment.getListState().dataAccessId,
                eventable.assignmentType,
                eventable.assignmentId,
                eventable.assignmentId,
                targetTab = FeedDetailType.DISCUSSION_COMMENT
            )
        )
    }

    private fun trackAnnouncementView(schoolView: SchoolView) {
        val screen = NotificationScreen(schoolView.getBackground())
        // The analytics type comes from the model's raw type: announcement, school event, or null
        // for anything else.
        if (model.type.equals(AnnouncementEvent.Type.ANNOUNCEMENT.rawValue, ignoreCase = true)) {
            screen.type = NotificationScreen.NotificationType.ANNOUNCEMENT
        } else if (model.type.equals(AnnouncementEvent.Type.SCHOOL_EVENT.rawValue, ignoreCase = true)) {
            screen.type = NotificationScreen.NotificationType.EVENT
        } else {
            screen.type = null
        }
        schoolView.getBackground().analytics.track(screen)
    }

    private fun trackSubmissionView(schoolView: SchoolView) {
        val screen = NotificationScreen(schoolView.getBackground())
        // A submission comment maps to COMMENT_ADDED and a submission event to GRADE_ADDED; every
        // other eventable type is counted as TASK_COMPLETIONS.
        if (model.eventableType.equals(NotificationItem.EventableType.SUBMISSION_COMMENT.typeName(), ignoreCase = true)) {
            screen.type = NotificationScreen.NotificationType.COMMENT_ADDED
        } else if (model.eventableType.equals(NotificationItem.EventableType.SUBMISSION_EVENT.typeName(), ignoreCase = true)) {
            screen.type = NotificationScreen.NotificationType.GRADE_ADDED
        } else {
            screen.type = NotificationScreen.NotificationType.TASK_COMPLETIONS
        }
        schoolView.getBackground().analytics.track(screen)
    }
}
