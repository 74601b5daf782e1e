/*
 * Turns the intent that started a MainView into start-up arguments and a dispatch to subclass
 * hooks. extractBundle picks a Bundle by the intent's action, and handleActivityCreated routes the
 * same intent by the same rules to handleSend or handleDefault, then runs the setup tasks. Links
 * go through bundleFromIntent, which has buildNotificationPayload map the link's path and the user
 * type to a JSON payload. It adds user ids and lets PushIntentFactory build an Intent whose extras
 * become the Bundle. Unmatched links, missing users and JSON or number errors all end in an empty
 * Bundle.
 */
package app.route.handlers

import android.net.ParseException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import app.base2.MainView
import app.setup.NoOpPushSetup
import app.setup.ShortcutSetup
import app.setup.StudentPushSetup
import app.setup.TaskHandler
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.push.PushIntentFactory
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.db.entities.Assignment.AssignmentKind
import android.PrefsDataSource

/**
 * Subclasses supply only the two hooks below; the routing rules, the task list and the link
 * parsing are shared here.
 */
abstract class BaseRouteHandler : IntentRouter {

    /**
     * Cache for getHandlers; stays null until the first handleActivityCreated call builds the
     * list, then holds that same list for this instance.
     */
    private var handlers: List<TaskHandler>? = null

    /**
     * Called only when the action equals ACTION_SEND, ignoring case, and the intent has a non-null
     * MIME type; a SEND without a type goes to handleDefault instead.
     */
    protected abstract fun handleSend(activity: MainView, intent: Intent)
    /**
     * Called for every other case: no intent, shouldIgnoreIntent true, a null or unknown action,
     * and ACTION_VIEW through handleViewIntent.
     */
    protected abstract fun handleDefault(activity: MainView)

    /**
     * Chooses the Bundle in this order: ignored or missing intent gives an empty Bundle, SEND with
     * a type gives an empty Bundle, and VIEW is parsed as a link. Any other action with extras is
     * parsed as a link if the extras hold a Uri string, else the raw extras are returned. No
     * action returns the extras or an empty Bundle.
     */
    override fun extractBundle(activity: MainView): Bundle? {
        val intent = activity.intent
        // Checked before anything else, as in handleActivityCreated, so both methods treat an
        // ignored intent the same way.
        if (intent == null || activity.shouldIgnoreIntent()) {
            return emptyBundle(activity)
        }

        val action = intent.action
        val type = intent.type
        return when {
            action != null -> when {
                // The type check means a SEND without a MIME type falls through to the extras
                // branch below, like any other action.
                action.equals(Intent.ACTION_SEND, true) && type != null -> emptyBundleForIntent(activity, intent)
                action.equals(Intent.ACTION_VIEW, true) -> bundleFromIntent(activity, intent)
                else -> if (intent.extras != null) {
                    val extras = intent.extras
                    // The key is Uri's fully qualified class name. A string stored there is
                    // wrapped in a new VIEW intent, so it goes through the same link parsing as a
                    // real VIEW intent.
                    when (val uri = extras?.getString(Uri::class.java.name)) {
                        null -> extras
                        else -> bundleFromIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                    }
                } else {
                    emptyBundle(activity)
                }
            }
            else -> if (intent.extras != null) intent.extras else emptyBundle(activity)
        }
    }

    /**
     * Uses the same branch order as extractBundle. The task handlers run after the dispatch on
     * every call, whichever hook was chosen.
     */
    override fun handleActivityCreated(activity: MainView) {
        val intent = activity.intent
        if (intent == null || activity.shouldIgnoreIntent()) {
            handleDefault(activity)
        } else {
            val action = intent.action
            val type = intent.type
            if (action != null) {
                if (action.equals(Intent.ACTION_SEND, true) && type != null) {
                    handleSend(activity, intent)
                } else if (action.equals(Intent.ACTION_VIEW, true)) {
                    handleViewIntent(activity, intent)
                } else {
                    handleDefault(activity)
                }
            } else {
                handleDefault(activity)
            }
        }

        // Tasks run in list order: NoOpPushSetup, then StudentPushSetup, then ShortcutSetup where
        // the API level allows it.
        val tasks = getHandlers()
        for (task in tasks) {
            task.handleTask(activity)
        }
    }

    /**
     * Delegates to handleDefault. The link's arguments come only from extractBundle, not from this
     * path.
     */
    private fun handleViewIntent(activity: MainView, intent: Intent) {
        handleDefault(activity)
    }

    /**
     * Builds the list once and stores it in handlers, so later calls reuse it. ShortcutSetup is
     * added only on API 25 (N_MR1) or newer, so older devices get a two-item list.
     */
    private fun getHandlers(): List<TaskHandler> {
        return handlers ?: mutableListOf<TaskHandler>().apply {
            add(NoOpPushSetup())
            add(StudentPushSetup())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                add(ShortcutSetup())
            }
            handlers = this
        }
    }

    /**
     * Returns toolbarController.account only when it is a JetpackFragmentIntent whose profile is
     * found by navigationArguments.dataAccessId and accepted by isSupportedForProfile with that
     * profile's school private info. Otherwise it returns null.
     */
    protected fun resolveJetpackIntent(activity: MainView): JetpackFragmentIntent? {
        val currentFragment = activity.toolbarController.account
        val intent = currentFragment as? JetpackFragmentIntent ?: return null
        val profile = activity.getProfileById(intent.navigationArguments.dataAccessId) ?: return null
        return intent.takeIf { it.isSupportedForProfile(profile, activity.getSchoolPrivateInfo(profile.id)) }
    }

    /**
     * Returns a new, empty Bundle on each call, whatever the intent holds.
     */
    private fun emptyBundleForIntent(activity: MainView, intent: Intent): Bundle {
        return Bundle()
    }

    /**
     * Returns a new Bundle on each call, so no caller shares a Bundle with another.
     */
    private fun emptyBundle(activity: MainView): Bundle {
        return Bundle()
    }

    /**
     * Needs both an intent and a current user, and a link other than null or Uri.EMPTY. The parsed
     * payload gets recipient_id, and the factory intent's extras become the Bundle. Students and
     * employees take those extras directly. Parents also need a selected child, whose id is added
     * as student_id, and the extras are used only when the built intent targets
     * DefaultMainActivity. Every miss ends in the empty-Bundle fallback.
     */
    private fun bundleFromIntent(activity: MainView, intent: Intent?): Bundle {
        var bundle: Bundle? = null
        val user = activity.currentUser
        if (intent == null || user == null) {
            // No intent or user: fall back to an empty bundle
        } else {
            val data = intent.data
            if (data == null || data == Uri.EMPTY) {
                // No link to route: fall back to an empty bundle
            } else {
                // Example: a link whose path is /timetable, for a user whose type matches STUDENT,
                // yields {"notification_type":"TIMETABLE-STUDENT"} before recipient_id is added.
                val notificationContainer = buildNotificationPayload(data.scheme, data.host, data.pathSegments, user.type)
                if (notificationContainer != null) {
                    val dataStore = activity.background.preferences
                    val factory = PushIntentFactory(dataStore)
                    try {
                        // A JSONException here or in a put below is caught, leaving bundle null,
                        // so the fallback returns an empty Bundle.
                        notificationContainer.put("recipient_id", user.id.toLong())
                        when {
                            // User types are compared with the UserType codes, ignoring case. A
                            // type that matches none of the three codes leaves bundle null.
                            user.type.equals(UserType.STUDENT.code, true) -> {
                                val premiumIntent = factory.createIntent(activity.context, notificationContainer)
                                bundle = premiumIntent?.extras
                            }
                            user.type.equals(UserType.PARENT.code, true) -> {
                                // Without a selected child no intent is built, and the parent gets
                                // the empty fallback.
                                val selected = PrefsDataSource(dataStore).selectedChild
                                if (selected != null) {
                                    notificationContainer.put("student_id", selected.id.toLong())
                                    val parentIntent = factory.createIntent(activity.context, notificationContainer)
                                    if (parentIntent != null) {
                                        val component = parentIntent.component
                                        bundle = when {
                                            // A parent intent aimed at any other component, or
                                            // with no component, gives an empty Bundle rather than
                                            // its extras.
                                            component != null && component.className == DefaultMainActivity::class.java.name -> {
                                                parentIntent.extras
                                            }
                                            else -> emptyBundle(activity)
                                        }
                                    }
                                }
                            }
                            user.type.equals(UserType.EMPLOYEE.code, true) -> {
                                val premiumIntent = factory.createIntent(activity.context, notificationContainer)
                                bundle = premiumIntent?.extras
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // This fallback keeps the return value non-null on every path above.
        if (bundle == null) {
            bundle = emptyBundle(activity)
        }

        return bundle
    }

    /**
     * Fills notificationContainer inside a run block, using return@run as an early exit, and
     * returns whatever is left. Null means the link maps to nothing. Links are handled by path
     * size: three, two or one segments; sizes 0 and 4 or more give null.
     */
    private fun buildNotificationPayload(scheme: String?, host: String?, pathSegments: List<String>?, userType: String?): JSONObject? {
        var notificationContainer: JSONObject? = null
        run {
            // The premium branch at the end runs only when the scheme is exactly "satchel" and the
            // host exactly "premium", matched with case. Every other link is routed by its path
            // segments.
            if (scheme != "satchel" || host != "premium") {
                if (pathSegments == null || pathSegments.isEmpty()) {
                    // No parsing, use default
                    return@run
                }

                // Two three-segment shapes exist. A first segment other than "school" can only
                // match notice-board/events/<id>. A "school" first segment is read as
                // school/<assignment plural>/<id>.
                if (pathSegments.size == 3) {
                    if (!pathSegments[0].equals("school", true)) {
                        if (pathSegments[0].equals("notice-board", true) && pathSegments[1].equals("events", true)) {
                            try {
                                // A non-numeric id, or one outside Int range, throws
                                // NumberFormatException and gives null. Example:
                                // notice-board/events/17 for a parent gives
                                // {"notification_type":"PNP-5","notice_id":17}.
                                val id = pathSegments[2].toInt()
                                notificationContainer = JSONObject()
                                when {
                                    userType.equals(UserType.STUDENT.code, true) -> {
                                        notificationContainer.put("notification_type", "PNS-5")
                                        notificationContainer.put("notice_id", id)
                                    }
                                    userType.equals(UserType.PARENT.code, true) -> {
                                        notificationContainer.put("notification_type", "PNP-5")
                                        notificationContainer.put("notice_id", id)
                                    }
                                    userType.equals(UserType.EMPLOYEE.code, true) -> {
                                        notificationContainer.put("notification_type", "PNT-4")
                                        notificationContainer.put("notice_id", id)
                                    }
                                    else -> {
                                        // No type, no intent.
                                        notificationContainer = null
                                    }
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                notificationContainer = null
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                notificationContainer = null
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                                notificationContainer = null
                            }
                        }

                        // Any three-segment path that doesn't start with "school" ends here, with
                        // a payload only if the notice-board branch filled one.
                        return@run
                    }

                    // Plural names are matched ignoring case, and the first match in this order
                    // wins. An unknown plural gives null.
                    val assignmentType = when {
                        pathSegments[1].equals(AssignmentKind.HOMEWORK.getPluralName(), true) -> AssignmentKind.HOMEWORK.getTypeName()
                        pathSegments[1].equals(AssignmentKind.DIFFERENTIATED_HOMEWORK.getPluralName(), true) -> {
                            AssignmentKind.DIFFERENTIATED_HOMEWORK.getTypeName()
                        }
                        pathSegments[1].equals(AssignmentKind.CLASS_TEST.getPluralName(), true) -> AssignmentKind.CLASS_TEST.getTypeName()
                        pathSegments[1].equals(AssignmentKind.CLASSWORK.getPluralName(), true) -> AssignmentKind.CLASSWORK.getTypeName()
                        pathSegments[1].equals(AssignmentKind.QUIZ.getPluralName(), true) -> AssignmentKind.QUIZ.getTypeName()
                        pathSegments[1].equals(AssignmentKind.SPELLING_TEST.getPluralName(), true) -> AssignmentKind.SPELLING_TEST.getTypeName()
                        pathSegments[1].equals(AssignmentKind.FLEXIBLE_TASK.getPluralName(), true) -> AssignmentKind.FLEXIBLE_TASK.getTypeName()
                        else -> null
                    }

                    // isEmpty treats null and an empty type name alike, so either ends the parse
                    // with no payload.
                    if (TextUtils.isEmpty(assignmentType)) {
                        // Not an assignment kind, no intent.
                        return@run
                    }

                    try {
                        // The id is parsed only after the kind matched. Example: school/<CLASSWORK
                        // plural>/9 for an employee gives "PNT-1" with assignment_id 9 and
                        // CLASSWORK's type name.
                        val id = pathSegments[2].toInt()
                        notificationContainer = JSONObject()
                        when {
                            userType.equals(UserType.STUDENT.code, true) -> {
                                notificationContainer.put("notification_type", "PNS-1")
                                notificationContainer.put("assignment_id", id)
                                notificationContainer.put("assignment_type", assignmentType)
                            }
                            userType.equals(UserType.PARENT.code, true) -> {
                                notificationContainer.put("notification_type", "PNP-1")
                                notificationContainer.put("assignment_id", id)
                                notificationContainer.put("assignment_type", assignmentType)
                            }
                            userType.equals(UserType.EMPLOYEE.code, true) -> {
                                notificationContainer.put("notification_type", "PNT-1")
                                notificationContainer.put("assignment_id", id)
                                notificationContainer.put("assignment_type", assignmentType)
                            }
                            else -> {
                                // No type, no intent
                                notificationContainer = null
                            }
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        notificationContainer = null
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        notificationContainer = null
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        notificationContainer = null
                    }

                    return@run
                }

                if (pathSegments.size == 2) {
                    val assignmentType = when {
                        pathSegments[0].equals(AssignmentKind.HOMEWORK.getPluralName(), true) -> AssignmentKind.HOMEWORK.getTypeName()
                        pathSegments[0].equals(AssignmentKind.DIFFERENTIATED_HOMEWORK.getPluralName(), true) -> {
                            AssignmentKind.DIFFERENTIATED_HOMEWORK.getTypeName()
                        }
                        pathSegments[0].equals(AssignmentKind.CLASS_TEST.getPluralName(), true) -> AssignmentKind.CLASS_TEST.getTypeName()
                        pathSegments[0].equals(AssignmentKind.CLASSWORK.getPluralName(), true) -> AssignmentKind.CLASSWORK.getTypeName()
                        pathSegments[0].equals(AssignmentKind.QUIZ.getPluralName(), true) -> AssignmentKind.QUIZ.getTypeName()
                        pathSegments[0].equals(AssignmentKind.SPELLING_TEST.getPluralName(), true) -> AssignmentKind.SPELLING_TEST.getTypeName()
                        pathSegments[0].equals(AssignmentKind.FLEXIBLE_TASK.getPluralName(), true) -> AssignmentKind.FLEXIBLE_TASK.getTypeName()
                        else -> null
                    }

                    if (TextUtils.isEmpty(assignmentType)) {
                        // Not an assignment kind; only the to-do list is routed.
                        if (!pathSegments[0].equals("todos", true)) {
                            return@run
                        }

                        try {
                            notificationContainer = JSONObject()
                            when {
                                // Only students and parents get a to-do payload; an employee falls
                                // to else and gets null.
                                userType.equals(UserType.STUDENT.code, true) -> {
                                    notificationContainer.put("notification_type", "PNS-8")
                                }
                                userType.equals(UserType.PARENT.code, true) -> {
                                    notificationContainer.put("notification_type", "PNP-13")
                                }
                                else -> {
                                    // No type, no intent.
                                    notificationContainer = null
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            notificationContainer = null
                        }
                    } else {
                        try {
                            // Example: <QUIZ plural>/5 for a student gives "PNS-1" with
                            // assignment_id 5 and QUIZ's type name; a non-numeric id gives null.
                            val id = pathSegments[1].toInt()
                            notificationContainer = JSONObject()
                            when {
                                userType.equals(UserType.STUDENT.code, true) -> {
                                    notificationContainer.put("notification_type", "PNS-1")
                                    notificationContainer.put("assignment_id", id)
                                    notificationContainer.put("assignment_type", assignmentType)
                                }
                                userType.equals(UserType.PARENT.code, true) -> {
                                    notificationContainer.put("notification_type", "PNP-1")
                                    notificationContainer.put("assignment_id", id)
                                    notificationContainer.put("assignment_type", assignmentType)
                                }
                                userType.equals(UserType.EMPLOYEE.code, true) -> {
                                    notificationContainer.put("notification_type", "PNT-1")
                                    notificationContainer.put("assignment_id", id)
                                    notificationContainer.put("assignment_type", assignmentType)
                                }
                                else -> {
                                    // No type, no intent
                                    notificationContainer = null
                                }
                            }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            notificationContainer = null
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            notificationContainer = null
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            notificationContainer = null
                        }
                    }

                    return@run
                }

                // Paths of four or more segments pass the size checks above and end here with
                // null.
                if (pathSegments.size != 1) {
                    // No parsing, use default
                    return@run
                }

                when {
                    // Segment names are matched ignoring case. Each of the three user types gets
                    // its own notification_type, and any other type gets null.
                    pathSegments[0].equals("timetable", true) -> {
                        try {
                            notificationContainer = JSONObject()
                            when {
                                userType.equals(UserType.STUDENT.code, true) -> {
                                    notificationContainer.put("notification_type", "TIMETABLE-STUDENT")
                                }
                                userType.equals(UserType.PARENT.code, true) -> {
                                    notificationContainer.put("notification_type", "TIMETABLE-PARENT")
                                }
                                userType.equals(UserType.EMPLOYEE.code, true) -> {
                                    notificationContainer.put("notification_type", "TIMETABLE-TEACHER")
                                }
                                else -> {
                                    // No type, no intent.
                                    notificationContainer = null
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            notificationContainer = null
                        }

                        return@run
                    }
                    pathSegments[0].equals("notifications", true) -> {
                        try {
                            notificationContainer = JSONObject()
                            when {
                                userType.equals(UserType.STUDENT.code, true) -> {
                                    notificationContainer.put("notification_type", "NOTIFICATIONCENTRE-STUDENT")
                                }
                                userType.equals(UserType.PARENT.code, true) -> {
                                    notificationContainer.put("notification_type", "NOTIFICATIONCENTRE-PARENT")
                                }
                                userType.equals(UserType.EMPLOYEE.code, true) -> {
                                    notificationContainer.put("notification_type", "NOTIFICATIONCENTRE-TEACHER")
                                }
                                else -> {
                                    // No type, no intent.
                                    notificationContainer = null
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            notificationContainer = null
                        }

                        return@run
                    }
                    // Only the EMPLOYEE type gets a dashboard payload; students and parents get
                    // null.
                    pathSegments[0].equals("dashboard", true) -> {
                        try {
                            notificationContainer = JSONObject()

                            when {
                                userType.equals(UserType.EMPLOYEE.code, true) -> {
                                    notificationContainer.put("notification_type", "PNT-6")
                                }
                                else -> {
                                    // No type, no intent.
                                    notificationContainer = null
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            notificationContainer = null
                        }

                        return@run
                    }
                    else -> {
                        // No parsing, use default
                        return@run
                    }
                }
            } else {
                // Only the PARENT type gets a payload here; the path is not read at all in this
                // branch.
                try {
                    notificationContainer = JSONObject()

                    when {
                        userType.equals(UserType.PARENT.code, true) -> {
                            notificationContainer.put("notification_type", "PREMIUM-PARENT")
                        }
                        else -> {
                            // No type, no intent.
                            notificationContainer = null
                        }
                    }

                    // Leaves the run block straight from inside the try, keeping the payload just
                    // built.
                    return@run
                } catch (e: ParseException) {
                    e.printStackTrace()
                    notificationContainer = null
                } catch (e: JSONException) {
                    e.printStackTrace()
                    notificationContainer = null
                }
            }
        }

        // Null here tells bundleFromIntent to skip the factory and return an empty Bundle.
        return notificationContainer
    }

    companion object
}
