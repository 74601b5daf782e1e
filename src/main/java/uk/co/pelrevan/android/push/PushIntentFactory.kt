/*
 * Turns the JSON payload of a push notification into an Intent that opens DefaultMainActivity,
 * with a fragment-intent extra naming the screen to show. createIntent first checks the payload
 * against the stored signed-in user and a login flag, then tags the crash reporters with the user
 * id. It gives a resolved opt-out action first claim, and otherwise hands the notification type to
 * routeNotificationType, a case-insensitive table that picks one private builder per type. Each
 * builder reads ids from the payload, often removes stored update timestamps from AppPrefs, and
 * passes its fragment intent (or null when ids are missing) to createMainIntent. Builders that act
 * on a child's data first call findChildUser, which switches the stored active child as a side
 * effect.
 */
package uk.co.pelrevan.android.push

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import com.bugsnag.android.Bugsnag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.navigation2.AnnouncementArgs
import app.navigation2.AssignmentNavArgs
import app.navigation2.AssignmentTabArgs
import app.navigation2.CallAlertArgs
import app.navigation2.ClassGroupArguments
import app.navigation2.DeepLinkArgs
import app.navigation2.DetentionArguments
import app.navigation2.FeatureAccessArgs2 as FeatureAccessArgs
import app.navigation2.FeedDetailType
import app.navigation2.FeedSummaryType
import app.navigation2.FeedViewMode
import app.navigation2.KudosEventArgs
import app.navigation2.PremiumItemArguments
import app.navigation2.PremiumMessageArgs
import app.navigation2.StudentBadgesArgs
import app.navigation2.StudentPraiseArguments
import app.navigation2.SubmissionArguments
import app.navigation2.UserArgs
import org.json.JSONObject
import app.prefs.AppPrefs
import app.prefs.PreferenceStore
import destinations.Account2
import android.PrefsDataSource
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.CallAlertFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DetentionDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NotificationSettingsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.FensaDexFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SettingsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

/**
 * The injected PreferenceStore supplies the user, the children, the login flag and the
 * active-child writes, while the per-feature timestamps that the builders remove go through the
 * AppPrefs singleton instead. Both stores are touched while an intent is being built, so building
 * an intent is not free of side effects.
 */
class PushIntentFactory(private val prefs: PreferenceStore) : IntentFactory {
    /**
     * Returns null, so no intent is built, unless all four hold: a user is stored, that user's id
     * equals recipient_id, notification_type is non-empty, and access_login_passed is true.
     * org.json reads a missing key as 0 or an empty string, so a payload without recipient_id only
     * matches a user whose id is 0. For example, recipient_id 42 with stored user 7 gives null.
     */
    override fun createIntent(context: Context, userdataJson: JSONObject): Intent? {
        // A new PrefsDataSource over the same store is made on each call, so the user is read as
        // it is stored at that moment.
        val repository: PrefsDataSource = PrefsDataSource(prefs)
        val user: User? = repository.user
        val recipientId: Long = userdataJson.optLong("recipient_id")
        val actionId: String = userdataJson.optString("notification_action_id")
        val notificationType: String = userdataJson.optString("notification_type")

        // The flag defaults to false, so a store that never recorded it blocks every notification.
        val pushAllowed: Boolean = prefs.getBoolean("access_login_passed", false)
        if (user != null && user.id == recipientId && !TextUtils.isEmpty(notificationType) && pushAllowed) {
            // The profile may be null. Routes that need it either return null or pass false for
            // the school flags taken from it.
            val profile: Profile? = repository.getProfileById(user.id)
            // Both crash reporters are tagged with the recipient's id before any routing takes
            // place, even when routing later yields null.
            FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
            Bugsnag.setUser(user.id.toString(), null, null)
            // An action id that findById does not resolve skips straight to routing by
            // notification type.
            val action: NotificationAction? = NotificationAction.findById(actionId)
            if (action != null) {
                // A null from createActionIntent also falls through, so the notification type
                // still decides the screen.
                val intent: Intent? = createActionIntent(action, context, user)
                if (intent != null) return intent
            }

            return routeNotificationType(notificationType, context, user, userdataJson, profile)
        }

        return null
    }

    /**
     * Only OPT_OUT maps to a screen, the notification settings inside settings. Every other action
     * returns null.
     */
    private fun createActionIntent(action: NotificationAction, context: Context, user: User): Intent? {
        return when (action) {
            NotificationAction.OPT_OUT -> createSettingsIntent(context, user)
            else -> null
        }
    }

    /**
     * Branches are tested top to bottom with case-insensitive equality, so "pns-3" and "PNS-3"
     * both reach the comments view. An unmatched type returns null, and createIntent then returns
     * null too. Many types share one builder and differ only in the detail or summary type they
     * pass. Apart from the two profile-dependent branches, every matched branch returns a non-null
     * intent, because each builder ends in createMainIntent.
     */
    private fun routeNotificationType(
        notificationType: String, context: Context, user: User, userdataJson: JSONObject,
        profile: Profile?
    ): Intent? {
        return when {
            notificationType.equals(
                "PNS-1", ignoreCase = true
            ) -> createAssignmentDetailsIntent(context, user, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNS-2", ignoreCase = true
            ) -> createAssignmentDetailsIntent(context, user, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNS-3", ignoreCase = true
            ) -> createAssignmentDetailsIntent(context, user, userdataJson, FeedDetailType.COMMENTS)
            notificationType.equals(
                "PNS-4", ignoreCase = true
            ) -> createNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNS-5", ignoreCase = true
            ) -> createNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNS-6", ignoreCase = true
            ) -> createNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNS-7", ignoreCase = true
            ) -> createAssignmentDetailsIntent(context, user, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNS-8", ignoreCase = true
            ) -> createWorksetIntent(context, user, profile)
            notificationType.equals(
                "PNS-9", ignoreCase = true
            ) -> createWorksetIntent(context, user, profile)
            notificationType.equals(
                "PNS-10", ignoreCase = true
            ) -> createWorksetIntent(context, user, profile)
            notificationType.equals(
                "PNS-11", ignoreCase = true
            ) -> createWorksetIntent(context, user, profile)
            notificationType.equals(
                "PNS-12", ignoreCase = true
            ) -> createWorksetIntent(context, user, profile)
            notificationType.equals(
                "PNS-13", ignoreCase = true
            ) -> createWorksetIntent(context, user, profile)
            // With no stored profile these two branches return null rather than a main-activity
            // intent, which makes createIntent return null for them.
            notificationType.equals("PNS-16", ignoreCase = true) -> if (profile != null) createKudosPointsIntentForProfile(
                context, profile, userdataJson
            ) else null
            notificationType.equals("PNS-17", ignoreCase = true) -> if (profile != null) createKudosBadgesIntentForProfile(
                context, profile
            ) else null
            notificationType.equals(
                "PNS-18", ignoreCase = true
            ) -> createAssignmentDetailsIntent(context, user, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNS-19", ignoreCase = true
            ) -> createDetentionIntentForUser(context, user, userdataJson)
            notificationType.equals(
                "PNS-20", ignoreCase = true
            ) -> createDetentionIntentForUser(context, user, userdataJson)
            notificationType.equals(
                "PNS-21", ignoreCase = true
            ) -> createDetentionIntentForUser(context, user, userdataJson)
            notificationType.equals(
                "PNS-22", ignoreCase = true
            ) -> createAssignmentDetailsIntent(context, user, userdataJson, FeedDetailType.DISCUSSION_COMMENT)
            // Timetable routes pass false when the profile is missing, and the builder then leaves
            // the destination null.
            notificationType.equals("TIMETABLE-STUDENT", ignoreCase = true) -> createStudentTimetableIntent(
                context, user, profile != null && profile.isSchoolTimetables
            )
            notificationType.equals(
                "NOTIFICATIONCENTRE-STUDENT", ignoreCase = true
            ) -> createNotificationCentreStudentIntent(context, user, profile)
            // From here the builders act on the child named by student_id, not on the signed-in
            // user, and they switch the active child when that id matches a stored child.
            notificationType.equals(
                "PNP-1", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-2", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-3", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.COMMENTS)
            notificationType.equals(
                "PNP-4", ignoreCase = true
            ) -> createStudentNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNP-5", ignoreCase = true
            ) -> createStudentNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNP-6", ignoreCase = true
            ) -> createStudentNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNP-7", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-8", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-9", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-10", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-11", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-12", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.SUMMARY)
            notificationType.equals(
                "PNP-13", ignoreCase = true
            ) -> createParentWorksetIntent(context, userdataJson)
            notificationType.equals(
                "PNP-14", ignoreCase = true
            ) -> createParentWorksetIntent(context, userdataJson)
            notificationType.equals(
                "PNP-15", ignoreCase = true
            ) -> createParentWorksetIntent(context, userdataJson)
            notificationType.equals(
                "PNP-16", ignoreCase = true
            ) -> createParentWorksetIntent(context, userdataJson)
            notificationType.equals(
                "PNP-17", ignoreCase = true
            ) -> createParentWorksetIntent(context, userdataJson)
            notificationType.equals("PNP-18", ignoreCase = true) -> createKudosPointsIntent(
                context, userdataJson
            )
            notificationType.equals("PNP-19", ignoreCase = true) -> createKudosBadgesIntent(
                context, userdataJson
            )
            notificationType.equals(
                "PNP-20", ignoreCase = true
            ) -> createDetentionIntent(context, userdataJson)
            notificationType.equals(
                "PNP-21", ignoreCase = true
            ) -> createDetentionIntent(context, userdataJson)
            notificationType.equals(
                "PNP-22", ignoreCase = true
            ) -> createDetentionIntent(context, userdataJson)
            notificationType.equals(
                "PNP-23", ignoreCase = true
            ) -> createStudentWorksetIntent(context, userdataJson, FeedDetailType.DISCUSSION_COMMENT)
            // This type and PREMIUM-PARENT both open the same premium list for the signed-in user.
            notificationType.equals(
                "PNP-26", ignoreCase = true
            ) -> createPremiumIntent(context, user)
            notificationType.equals(
                "PNP-28", ignoreCase = true
            ) -> createFensaDexIntent(context, user)
            notificationType.equals("TIMETABLE-PARENT", ignoreCase = true) -> createParentTimetableIntent(
                context, profile != null && profile.isSchoolTimetables, userdataJson
            )
            notificationType.equals(
                "NOTIFICATIONCENTRE-PARENT", ignoreCase = true
            ) -> createNotificationCentreParentIntent(context, profile, userdataJson)
            notificationType.equals(
                "PREMIUM-PARENT", ignoreCase = true
            ) -> createPremiumIntent(context, user)
            // Teacher routes use the signed-in user's id directly and never look up a child.
            notificationType.equals(
                "PNT-1", ignoreCase = true
            ) -> createTeacherWorksetIntent(context, user, userdataJson, FeedSummaryType.SUMMARY)
            notificationType.equals(
                "PNT-2", ignoreCase = true
            ) -> createSubmissionIntent(context, user, userdataJson)
            notificationType.equals(
                "PNT-3", ignoreCase = true
            ) -> createTeacherNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNT-4", ignoreCase = true
            ) -> createTeacherNoticeIntent(context, user, userdataJson)
            notificationType.equals(
                "PNT-5", ignoreCase = true
            ) -> createTeacherNoticeIntent(context, user, userdataJson)
            notificationType.equals("PNT-6", ignoreCase = true) -> createEmployeeWorksetIntent(
                context, user, profile
            )
            notificationType.equals(
                "PNT-7", ignoreCase = true
            ) -> createTeacherWorksetIntent(context, user, userdataJson, FeedSummaryType.SUMMARY)
            notificationType.equals(
                "PNT-8", ignoreCase = true
            ) -> createTeacherWorksetIntent(
                context, user, userdataJson, FeedSummaryType.DISCUSSION_COMMENT
            )
            notificationType.equals(
                "TIMETABLE-TEACHER", ignoreCase = true
            ) -> createTeacherTimetableIntent(
                context, user, profile != null && profile.isSchoolTimetables
            )
            // Only the teacher notification centre passes the school call-alert setting. The
            // parent and student centres pass false.
            notificationType.equals(
                "NOTIFICATIONCENTRE-TEACHER", ignoreCase = true
            ) -> createNotificationCentreTeacherIntent(
                context, user, profile, profile != null && profile.isSchoolCallAlertsEnabled
            )
            notificationType.equals(
                "PNT-9", ignoreCase = true
            ) -> createKudosEventIntent(context, user, userdataJson)
            notificationType.equals(
                "PNT-10", ignoreCase = true
            ) -> createCallAlertIntent(context, user, userdataJson)
            else -> null
        }
    }

    // Makes the matching child the active one and forces its cached data to be reloaded.
    private fun findChildUser(context: Context, userId: Long): User? {
        // Scans the stored children in order and takes the first whose id equals userId, so a
        // duplicate id resolves to the earlier entry. With a null or empty list, or no match, it
        // returns null and writes nothing.
        var result: User? = null
        val dataSource: PrefsDataSource =
            PrefsDataSource(prefs)
        val children: List<User>? = dataSource.getChildren()
        if (!children.isNullOrEmpty()) {
            for (user: User in children) {
                if (user.id == userId) {
                    result = user
                    break
                }
            }

            if (result != null) {
                // For child 15, this stores the child's JSON under "child", raises three
                // autorefresh flags, and sets the workset, notice-board and notification-centre
                // timestamps ending _15 to 0.
                prefs.edit {
                    putString("child", result.toJson())
                    putBoolean("access_workset_autorefresh", true)
                    putBoolean("notification_centre_autorefresh", true)
                    putBoolean("access_announcements_autorefresh", true)
                    putLong(
                        "app.smhw.worksetUpdatedMillis_${result.id}", 0
                    )
                    putLong(
                        "app.smhw.noticeBoardUpdatedMillis_${result.id}",
                        0
                    )
                    putLong(
                        "app.smhw.notificationCentreUpdatedMillis_${result.id}", 0
                    )
                    // Every key carrying the drive-access prefix is zeroed, whatever id it ends
                    // with, not only the matched child's.
                    for (key in prefs.getAll().keys) {
                        if (key != null && key.startsWith(
                                "app.smhw.myDriveAccessMillis_"
                            )
                        ) putLong(key, 0)
                    }
                }

                // A separate private preferences file is cleared outright after the store edit.
                val foldersPreferences: SharedPreferences? = context.getSharedPreferences(
                    "app.satchelcontainer.myDrive",
                    Context.MODE_PRIVATE
                )
                foldersPreferences?.edit()?.clear()?.apply()
            }
        }

        return result
    }

    /**
     * A missing or zero notice_id leaves the extra null, and the returned intent then opens the
     * main activity with no destination. The AnnouncementEvent holds only the id taken from the
     * payload.
     */
    private fun createNoticeIntent(context: Context, user: User, userdataJson: JSONObject): Intent? {
        val announcementId: Long = userdataJson.optLong("notice_id")

        var fragmentIntent: NoticeBoardDetailsFragmentIntent? = null
        if (announcementId != 0L) {
            val event: AnnouncementEvent = AnnouncementEvent()
            event.id = announcementId
            val announcementArgs: AnnouncementArgs = AnnouncementArgs(user.id, event)
            fragmentIntent = NoticeBoardDetailsFragmentIntent(announcementArgs)
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * The active child is switched before notice_id is checked. A payload with a valid student_id
     * but no notice_id therefore still changes the child while opening no details. The arguments
     * carry the child's id rather than the signed-in user's.
     */
    private fun createStudentNoticeIntent(
        context: Context,
        user: User,
        userdataJson: JSONObject
    ): Intent? {
        val childId: Long = userdataJson.optLong("student_id")
        var fragmentIntent: NoticeBoardDetailsFragmentIntent? = null
        if (childId != 0L) {
            val childUser: User? = findChildUser(context, childId)
            if (childUser != null) {
                val announcementId: Long = userdataJson.optLong("notice_id")
                if (announcementId != 0L) {
                    val event: AnnouncementEvent = AnnouncementEvent()
                    event.id = announcementId
                    val announcementArgs: AnnouncementArgs = AnnouncementArgs(childUser.id, event)
                    fragmentIntent = NoticeBoardDetailsFragmentIntent(announcementArgs)
                }
            }
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Builds the same arguments as createNoticeIntent, keyed to the signed-in user's id.
     */
    private fun createTeacherNoticeIntent(
        context: Context,
        user: User,
        userdataJson: JSONObject
    ): Intent? {
        val announcementId: Long = userdataJson.optLong("notice_id")

        var fragmentIntent: NoticeBoardDetailsFragmentIntent? = null
        if (announcementId != 0L) {
            val event: AnnouncementEvent = AnnouncementEvent()
            event.id = announcementId
            val announcementArgs: AnnouncementArgs = AnnouncementArgs(user.id, event)
            fragmentIntent = NoticeBoardDetailsFragmentIntent(announcementArgs)
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Every builder ends here, so each result is an intent for DefaultMainActivity whose
     * "fragmentIntent" extra holds the destination or null. Every fragment intent type passed in
     * must be an Account2 for these calls to compile.
     */
    private fun createMainIntent(context: Context, fragmentIntent: Account2?): Intent {
        val intent: Intent = Intent(context, DefaultMainActivity::class.java)
        intent.putExtra("fragmentIntent", fragmentIntent)
        return intent
    }

    /**
     * student_id must be non-zero and a known child. Because of the &&, findChildUser and its side
     * effects run only for a non-zero id. The student id fills both id arguments, and the
     * breakdown tab is selected.
     */
    private fun createKudosBadgesIntent(context: Context, userdataJson: JSONObject): Intent? {
        val studentId: Long = userdataJson.optLong("student_id")

        var fragmentIntent: KudosBadgesBreakdownFragmentIntent? = null
        if (studentId != 0L && findChildUser(context, studentId) != null) {
            val kudosArgs: StudentBadgesArgs = StudentBadgesArgs(
                studentId,
                studentId, emptyList(), true, targetTab = FeedViewMode.BREAKDOWN
            )
            fragmentIntent = KudosBadgesBreakdownFragmentIntent(kudosArgs)
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Uses the profile's id for both ids. It does no child lookup and removes no timestamp.
     */
    private fun createKudosBadgesIntentForProfile(context: Context, profile: Profile): Intent {
        val fragmentIntent: KudosBadgesBreakdownFragmentIntent = KudosBadgesBreakdownFragmentIntent(
            StudentBadgesArgs(
                profile.id,
                profile.id,
                emptyList(),
                true,
                targetTab = FeedViewMode.BREAKDOWN
            )
        )
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * After a child match, the child's praise timestamp is removed from AppPrefs.
     * student_praise_id is passed as read, so a missing one goes through as 0.
     */
    private fun createKudosPointsIntent(context: Context, userdataJson: JSONObject): Intent? {
        val studentId: Long = userdataJson.optLong("student_id")

        var fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent? = null
        if (studentId != 0L && findChildUser(context, studentId) != null) {
            AppPrefs.getInstance().edit {
                remove("app.smhw.studentPraisesUpdatedMillis_$studentId")
            }
            val studentPraiseId: Long = userdataJson.optLong("student_praise_id")
            fragmentIntent = KudosPointsBreakdownDetailsFragmentIntent(
                StudentPraiseArguments(
                    studentId, studentId, studentPraiseId
                )
            )
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Does the same as createKudosPointsIntent for the profile's own id, with no child check, so
     * it always yields a destination.
     */
    private fun createKudosPointsIntentForProfile(
        context: Context, profile: Profile, userdataJson: JSONObject
    ): Intent {
        AppPrefs.getInstance().edit {
            remove("app.smhw.studentPraisesUpdatedMillis_${profile.id}")
        }
        val studentPraiseId: Long = userdataJson.optLong("student_praise_id")
        val fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent =
            KudosPointsBreakdownDetailsFragmentIntent(
                StudentPraiseArguments(
                    profile.id, profile.id, studentPraiseId
                )
            )
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Opens the call alert named by on_call_request_id for the signed-in user. Without that id the
     * extra is null.
     */
    private fun createCallAlertIntent(context: Context, user: User, userdataJson: JSONObject): Intent? {
        val callAlertId: Long = userdataJson.optLong("on_call_request_id")
        var fragmentIntent: CallAlertFragmentIntent? = null
        if (callAlertId != 0L) {
            fragmentIntent = CallAlertFragmentIntent(CallAlertArgs(user.id, callAlertId))
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Needs a known child, a non-zero detention_id and a non-empty notification_type. On the path
     * from createIntent the type check already holds. Only after all three pass is the detention's
     * timestamp removed, keyed by the detention id alone, and a Detention holding just the id is
     * passed with the child's id.
     */
    private fun createDetentionIntent(context: Context, userdataJson: JSONObject): Intent? {
        val studentId: Long = userdataJson.optLong("student_id")

        var fragmentIntent: DetentionDetailsFragmentIntent? = null
        if (studentId != 0L) {
            val childUser: User? = findChildUser(context, studentId)
            if (childUser != null) {
                val detentionId: Long = userdataJson.optLong("detention_id")
                val notificationType: String = userdataJson.optString("notification_type")

                if (detentionId != 0L && !TextUtils.isEmpty(notificationType)) {
                    AppPrefs.getInstance().edit {
                        remove("app.smhw.detentionUpdatedMillis_$detentionId")
                    }
                    val detention: Detention = Detention()
                    detention.id = detentionId
                    fragmentIntent = DetentionDetailsFragmentIntent(
                        DetentionArguments(
                            childUser.id, detention
                        )
                    )
                }
            }
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Applies the same checks and timestamp removal as createDetentionIntent for the signed-in
     * user, without a child lookup.
     */
    private fun createDetentionIntentForUser(
        context: Context, user: User, userdataJson: JSONObject
    ): Intent? {
        val detentionId: Long = userdataJson.optLong("detention_id")
        val notificationType: String = userdataJson.optString("notification_type")

        var fragmentIntent: DetentionDetailsFragmentIntent? = null
        if (detentionId != 0L && !TextUtils.isEmpty(notificationType)) {
            AppPrefs.getInstance().edit {
                remove("app.smhw.detentionUpdatedMillis_$detentionId")
            }
            val detention: Detention = Detention()
            detention.id = detentionId
            fragmentIntent =
                DetentionDetailsFragmentIntent(DetentionArguments(user.id, detention))
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Opens the child's notification centre as a parent, with the payload's student id, the
     * child's avatar and call alerts off. A zero or unknown student_id leaves the extra null.
     */
    private fun createNotificationCentreParentIntent(
        context: Context, profile: Profile?, userdataJson: JSONObject
    ): Intent? {
        val childId: Long = userdataJson.optLong("student_id")

        var fragmentIntent: NotificationCentreFragmentIntent? = null
        if (childId != 0L) {
            val childUser: User? = findChildUser(context, childId)
            if (childUser != null) {
                fragmentIntent = NotificationCentreFragmentIntent(
                    FeatureAccessArgs(
                        childId, false, profile
                    ), childUser.avatarImageUrl, UserType.PARENT
                )
            }
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * The student and teacher centres use the signed-in user's id and avatar and always produce a
     * destination.
     */
    private fun createNotificationCentreStudentIntent(
        context: Context, user: User, profile: Profile?
    ): Intent {
        val fragmentIntent: NotificationCentreFragmentIntent = NotificationCentreFragmentIntent(
            FeatureAccessArgs(
                user.id, false, profile
            ), user.avatarImageUrl, UserType.STUDENT
        )
        return createMainIntent(context, fragmentIntent)
    }

    private fun createNotificationCentreTeacherIntent(
        context: Context, user: User, profile: Profile?, isSchoolCallAlertsEnabled: Boolean
    ): Intent {
        val fragmentIntent: NotificationCentreFragmentIntent = NotificationCentreFragmentIntent(
            FeatureAccessArgs(
                user.id, isSchoolCallAlertsEnabled, profile
            ), user.avatarImageUrl, UserType.EMPLOYEE
        )
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Nests a notification-settings fragment intent as a deep link inside the settings
     * destination.
     */
    private fun createSettingsIntent(context: Context, user: User): Intent? {
        val fragmentIntent: SettingsFragmentIntent = SettingsFragmentIntent(
            DeepLinkArgs(
                user.id, NotificationSettingsFragmentIntent()
            )
        )
        return createMainIntent(context, fragmentIntent)
    }

    private fun createPremiumIntent(context: Context, user: User): Intent? {
        val fragmentIntent: PremiumDetailsListFragmentIntent =
            PremiumDetailsListFragmentIntent(PremiumItemArguments(user.id))
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * A kudos_event_id of 0, including a missing one, gives a null destination.
     */
    private fun createKudosEventIntent(context: Context, user: User, userdataJson: JSONObject): Intent? {
        val kudosId: Long = userdataJson.optLong("kudos_event_id")
        val intent: Intent? = createMainIntent(
            context,
            if (kudosId != 0L) KudosEventDetailsFragmentIntent(KudosEventArgs(user.id, kudosId)) else null
        )
        return intent
    }

    /**
     * Opens the FensaDex screen for the signed-in user. It reads nothing from the payload.
     */
    private fun createFensaDexIntent(context: Context, user: User): Intent? {
        val fragmentIntent: FensaDexFragmentIntent =
            FensaDexFragmentIntent(PremiumMessageArgs(user.id))
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * There are two gates: first assignment_id and assignment_type, then submission_id and
     * student_id. Failing either leaves the extra null and removes nothing. For example, user 7
     * with submission 99 removes the key ending _7_99.
     */
    private fun createSubmissionIntent(context: Context, user: User, userdataJson: JSONObject): Intent? {
        val assignmentId: Long = userdataJson.optLong("assignment_id")
        val assignmentType: String = userdataJson.optString("assignment_type")

        var fragmentIntent: SubmissionEventsFragmentIntent? = null
        if (assignmentId != 0L && !TextUtils.isEmpty(assignmentType)) {
            val submissionId: Long = userdataJson.optLong("submission_id")
            val studentId: Long = userdataJson.optLong("student_id")

            if (submissionId != 0L && studentId != 0L) {
                AppPrefs.getInstance().edit {
                    val prefKey: String = "app.smhw.submissionUpdatedMillis_${user.id}_$submissionId"
                    remove(prefKey)
                }
                // A default Submission is filled with the four payload values and sent along with
                // the same ids.
                val submission: Submission = Submission.createDefault()
                submission.id = submissionId
                submission.assignmentId = assignmentId
                submission.assignmentType = assignmentType
                submission.studentId = studentId
                fragmentIntent = SubmissionEventsFragmentIntent(
                    SubmissionArguments(
                        user.id, assignmentId, assignmentType, submissionId, submission
                    )
                )
            }
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * After the child switch, this needs a non-zero assignment_id and a non-empty
     * notification_type. submission_id is read as a string, so when it is missing the removed key
     * ends in an empty suffix.
     */
    private fun createStudentWorksetIntent(
        context: Context, userdataJson: JSONObject, detailType: FeedDetailType
    ): Intent? {
        val studentId: Long = userdataJson.optLong("student_id")

        var fragmentIntent: WorksetDetailsContentFragmentIntent? = null
        if (studentId != 0L) {
            val user: User? = findChildUser(context, studentId)
            if (user != null) {
                val assignmentId: Long = userdataJson.optLong("assignment_id")
                val assignmentType: String = userdataJson.optString("assignment_type")
                val submissionId: String = userdataJson.optString("submission_id")
                val notificationType: String = userdataJson.optString("notification_type")
                if (assignmentId != 0L && !TextUtils.isEmpty(notificationType)) {
                    // Within this method, prefs is the AppPrefs singleton, which shadows the
                    // constructor's store.
                    val prefs: AppPrefs = AppPrefs.getInstance()
                    prefs.edit {
                        remove(
                            "app.smhw.submissionUpdatedMillis_${user.id}_$submissionId"
                        )
                    }
                    // Discussion-comment routes also drop the child's discussion timestamp for the
                    // assignment.
                    if (detailType == FeedDetailType.DISCUSSION_COMMENT) {
                        prefs.edit {
                            remove(
                                "app.satchel.discussionCommentsUpdatedMillis__${user.id}_$assignmentId"
                            )
                        }
                    }
                    // The assignment id fills two argument slots, and the flag is passed as false.
                    val nav: AssignmentNavArgs = AssignmentNavArgs(
                        user.id,
                        assignmentType,
                        assignmentId,
                        assignmentId,
                        false,
                        detailType
                    )
                    fragmentIntent = WorksetDetailsContentFragmentIntent(nav)
                }
            }
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Has the same shape as createStudentWorksetIntent, for the signed-in user and with no child
     * lookup. The submission key removed here carries no user id; for submission 55 the key ends
     * in _55.
     */
    private fun createAssignmentDetailsIntent(
        context: Context, user: User, userdataJson: JSONObject, detailType: FeedDetailType
    ): Intent? {
        val assignmentId: Long = userdataJson.optLong("assignment_id")
        val assignmentType: String = userdataJson.optString("assignment_type")
        val submissionId: String = userdataJson.optString("submission_id")
        val notificationType: String = userdataJson.optString("notification_type")

        var fragmentIntent: WorksetDetailsContentFragmentIntent? = null
        if (assignmentId != 0L && !TextUtils.isEmpty(notificationType)) {
            val prefs: AppPrefs = AppPrefs.getInstance()
            prefs.edit {
                remove(
                    "app.smhw.submissionUpdatedMillis_$submissionId"
                )
            }
            if (detailType == FeedDetailType.DISCUSSION_COMMENT) {
                prefs.edit {
                    remove(
                        "app.satchel.discussionCommentsUpdatedMillis__${user.id}_$assignmentId"
                    )
                }
            }

            val nav: AssignmentNavArgs = AssignmentNavArgs(
                user.id, assignmentType, assignmentId, assignmentId, false, detailType
            )
            fragmentIntent = WorksetDetailsContentFragmentIntent(nav)
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Gates on assignment_type rather than notification_type. It removes the per-assignment
     * submissions timestamp for the user, and for discussion comments also the discussion
     * timestamp, before opening the teacher details tab.
     */
    private fun createTeacherWorksetIntent(
        context: Context, user: User, userdataJson: JSONObject, summaryType: FeedSummaryType
    ): Intent? {
        val assignmentId: Long = userdataJson.optLong("assignment_id")
        val assignmentType: String = userdataJson.optString("assignment_type")

        var fragmentIntent: WorksetTeacherDetailsContentFragmentIntent? = null
        if (assignmentId != 0L && !TextUtils.isEmpty(assignmentType)) {
            val prefs: AppPrefs = AppPrefs.getInstance()
            prefs.edit {
                remove(
                    "app.smhw.submissionsUpdatedMillis_${user.id}_$assignmentId"
                )
            }
            if (summaryType == FeedSummaryType.DISCUSSION_COMMENT) {
                prefs.edit {
                    remove(
                        "app.satchel.discussionCommentsUpdatedMillis__${user.id}_$assignmentId"
                    )
                }
            }
            val tabArgs: AssignmentTabArgs = AssignmentTabArgs(
                user.id,
                assignmentId,
                assignmentType,
                summaryType
            )
            fragmentIntent = WorksetTeacherDetailsContentFragmentIntent(tabArgs)
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * A matched child also drops the incomplete-only filter flag. The child's workset list then
     * opens as a parent, with no profile passed.
     */
    private fun createParentWorksetIntent(context: Context, userdataJson: JSONObject): Intent? {
        val childId: Long = userdataJson.optLong("student_id")

        var fragmentIntent: WorksetFragmentIntent? = null
        if (childId != 0L) {
            val childUser: User? = findChildUser(context, childId)
            if (childUser != null) {
                AppPrefs.getInstance()
                    .edit { remove("app.smhw.todoIncompleteOnlyEnabled") }
                fragmentIntent = WorksetFragmentIntent(
                    ClassGroupArguments(
                        childUser.id, null
                    ), UserType.PARENT
                )
            }
        }

        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Opens the workset list as an employee and leaves the filter flag as it is.
     */
    private fun createEmployeeWorksetIntent(context: Context, user: User, profile: Profile?): Intent {
        val fragmentIntent: WorksetFragmentIntent =
            WorksetFragmentIntent(ClassGroupArguments(user.id, profile), UserType.EMPLOYEE)
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Drops the incomplete-only flag and uses the user's reducedType as the viewer type.
     */
    private fun createWorksetIntent(context: Context, user: User, profile: Profile?): Intent {
        AppPrefs.getInstance().edit { remove("app.smhw.todoIncompleteOnlyEnabled") }
        val fragmentIntent: WorksetFragmentIntent =
            WorksetFragmentIntent(ClassGroupArguments(user.id, profile), user.reducedType)
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Returns an intent with a null destination when timetables are off or the profile was
     * missing.
     */
    private fun createStudentTimetableIntent(
        context: Context, user: User, isSchoolTimetables: Boolean
    ): Intent {
        val fragmentIntent: TimetablesFragmentIntent? = if (isSchoolTimetables) TimetablesFragmentIntent(
            UserArgs(
                user.id, UserType.STUDENT.code, user.schoolId, user.avatarImageUrl
            ), user.avatarImageUrl
        ) else null
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Both the id and the timetable flag are checked before findChildUser runs, so the active
     * child is not switched when timetables are off. The school id and avatar come from the stored
     * child.
     */
    private fun createParentTimetableIntent(
        context: Context, isSchoolTimetables: Boolean, userdataJson: JSONObject
    ): Intent {
        val studentId: Long = userdataJson.optLong("student_id")
        var fragmentIntent: TimetablesFragmentIntent? = null
        if (studentId != 0L && isSchoolTimetables) {
            val user: User? = findChildUser(context, studentId)
            if (user != null) {
                fragmentIntent = TimetablesFragmentIntent(
                    UserArgs(
                        studentId, UserType.STUDENT.code, user.schoolId, user.avatarImageUrl
                    ), user.avatarImageUrl
                )
            }
        }
        return createMainIntent(context, fragmentIntent)
    }

    /**
     * Works like the student version but uses the employee type code.
     */
    private fun createTeacherTimetableIntent(
        context: Context, user: User, isSchoolTimetables: Boolean
    ): Intent {
        val fragmentIntent: TimetablesFragmentIntent? = if (isSchoolTimetables) TimetablesFragmentIntent(
            UserArgs(
                user.id, UserType.EMPLOYEE.code, user.schoolId, user.avatarImageUrl
            ), user.avatarImageUrl
        ) else null
        return createMainIntent(context, fragmentIntent)
    }

}
