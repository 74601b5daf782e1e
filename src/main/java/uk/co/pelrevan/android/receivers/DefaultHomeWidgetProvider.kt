/*
 * Drives the home-screen widget: it builds each widget's views and click targets, and handles
 * three custom broadcasts that the widget sends back to itself. onUpdate binds the list to
 * DefaultHomeWidgetService through a remote adapter, and it points the refresh button and list
 * taps at this same class, so control returns through onReceive. There the stored user's type
 * picks the path: opening an item launches an activity that PushIntentFactory builds from a JSON
 * payload, refresh enqueues a collection request on RequestManager, and a to-do check either
 * enqueues a toggle for students or only shows a message for parents. Beyond the messenger, the
 * class keeps no fields; every call reads the user and selected child afresh from preferences.
 */
package uk.co.pelrevan.android.receivers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.format.DateFormats
import app.model2.TeacherSyncFilter
import app.receivers.WidgetUpdateListener
import app.ui.messages.ContextMessenger
import app.ui.messages.ToastPresenter
import org.json.JSONException
import org.json.JSONObject
import app.prefs.AppPrefs
import app.prefs.PreferenceStore
import app.download2.RequestManager
import app.navigation4.AppIconRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import android.PrefsDataSource
import text.StringUtils
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.lrt.AssignmentCollectionLrtSpec
import uk.co.pelrevan.android.lrt.ToDoItemCollectionLrtSpec
import uk.co.pelrevan.android.lrt.ToDoToggleLrtSpec
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.ToDoItemCollectionFilter
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.push.IntentFactory
import uk.co.pelrevan.android.push.PushIntentFactory
import uk.co.pelrevan.android.services.DefaultHomeWidgetService
import uk.co.pelrevan.android.ui.DefaultMainActivity
import app.widget.AppComponents
import java.util.Locale

class DefaultHomeWidgetProvider : AppWidgetProvider(), WidgetUpdateListener {

    /**
     * Shows every user-facing message in this class; the third argument is always passed as 0.
     */
    private val messenger: ContextMessenger = ToastPresenter()

    /**
     * The framework calls this when the first instance of this widget is placed, not once for each
     * instance.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        AppComponents.getInstance().recordWidgetAdded()
    }

    /**
     * Handles the three custom actions first, then always hands the intent to the superclass,
     * which dispatches the standard widget broadcasts (such as the update that reaches onUpdate)
     * and ignores the custom ones.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        if (intent == null) {
            return
        }

        // Built once per broadcast and shared by every branch, including the private refresh
        // helpers.
        val appPrefs = AppPrefs(context)

        when {
            intent.action == "uk.co.pelrevan.android.homewidget.ACTION_OPEN_ITEM" -> {
                // The extra may be absent or of another type; the checks below then yield id 0,
                // and nothing is launched.
                val item: AppEntity? = intent.getParcelableExtra("uk.co.pelrevan.android.homewidget.EXTRA_ITEM")
                val user: User? = PrefsDataSource(appPrefs).getUser()

                if (user != null) {
                    val itemId: Long
                    val itemType: String?

                    if (item is ToDoItem) {
                        // A to-do item opens its class task, so a missing classTaskId becomes 0
                        // and falls into the no-op case.
                        itemId = item.classTaskId ?: 0L
                        itemType = item.type
                    } else {
                        if (item is Assignment) {
                            itemId = item.id
                            itemType = item.assignmentType
                        } else {
                            itemId = 0L
                            itemType = null
                        }
                    }

                    // An id of 0 means there is nothing to open
                    if (itemId != 0L && !TextUtils.isEmpty(itemType)) {
                        // The payload mimics a push notification, so the widget reuses the push
                        // path to choose and build the screen to open.
                        val factory: IntentFactory = PushIntentFactory(appPrefs)

                        val payload = JSONObject()

                        try {
                            payload.put("recipient_id", user.getId())

                            // Each user type gets its own notification_type and fields: students
                            // send only the assignment id, parents add the selected child's id,
                            // and employees add the item type. Any other user type launches
                            // nothing.
                            if (StringUtils.equals(user.getType(), UserType.STUDENT.code, true)) {
                                payload.put("notification_type", "PNS-1")
                                payload.put("assignment_id", itemId)

                                val launch = factory.createIntent(context, payload)

                                if (launch != null) {
                                    // NEW_TASK is needed because a broadcast receiver has no
                                    // activity task to start into; CLEAR_TASK drops whatever task
                                    // the app already had, so the opened screen starts a fresh
                                    // stack.
                                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                                    context.startActivity(launch)
                                }
                            } else {
                                if (StringUtils.equals(user.getType(), UserType.PARENT.code, true)) {
                                    // Without a selected child there is no student id to send, so
                                    // a parent with no child chosen gets no screen at all.
                                    val selectedChild: User? = PrefsDataSource(appPrefs).getSelectedChild()

                                    if (selectedChild != null) {
                                        payload.put("notification_type", "PNP-1")
                                        payload.put("student_id", selectedChild.getId())
                                        payload.put("assignment_id", itemId)

                                        val launch = factory.createIntent(context, payload)

                                        if (launch != null) {
                                            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                                            context.startActivity(launch)
                                        }
                                    }
                                } else {
                                    if (StringUtils.equals(user.getType(), UserType.EMPLOYEE.code, true)) {
                                        payload.put("notification_type", "PNT-1")
                                        payload.put("assignment_id", itemId)
                                        payload.put("assignment_type", itemType)

                                        val launch = factory.createIntent(context, payload)

                                        if (launch != null) {
                                            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                                            context.startActivity(launch)
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // A failed put only logs the trace; the broadcast completes without
                            // launching anything.
                            e.printStackTrace()
                        }
                    }
                }
            }

            intent.action == "uk.co.pelrevan.android.homewidget.ACTION_REFRESH_DATA" -> {
                val user: User? = PrefsDataSource(appPrefs).getUser()

                // Students and parents refresh to-do items, employees refresh assignments, and a
                // missing or other user type makes the refresh tap do nothing.
                if (user != null && user.getType() != null) {
                    if (StringUtils.equals(user.getType(), UserType.STUDENT.code, true) || StringUtils.equals(user.getType(), UserType.PARENT.code, true)) {
                        refreshToDoItems(context, appPrefs, user)
                    } else {
                        if (StringUtils.equals(user.getType(), UserType.EMPLOYEE.code, true)) {
                            refreshAssignments(context, appPrefs, user)
                        }
                    }
                }
            }

            intent.action == "uk.co.pelrevan.android.homewidget.ACTION_TODO_CHECK" -> {
                val item: AppEntity? = intent.getParcelableExtra("uk.co.pelrevan.android.homewidget.EXTRA_ITEM")

                // Only to-do items can be checked; any other extra is ignored.
                if (item is ToDoItem) {
                    val user: User? = PrefsDataSource(appPrefs).getUser()

                    if (user != null && user.getType() != null) {
                        if (StringUtils.equals(user.getType(), UserType.STUDENT.code, true)) {
                            // Any non-null active network counts as online here, as in both
                            // refresh helpers.
                            val networkInfo: NetworkInfo? = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getActiveNetworkInfo()

                            if (networkInfo == null) {
                                // The offline notice does not end the branch: the flag is still
                                // saved and the toggle is still enqueued below.
                                messenger.showMessage(context, context.getString(StringIds.widget_toggle_offline), 0)
                            }

                            val editor = appPrefs.edit()

                            if (editor != null) {
                                editor.putBoolean("access_widget_used", true)
                            }

                            if (editor != null) {
                                editor.apply()
                            }

                            // The user id is passed both on its own and inside the user object;
                            // the toggle runs as a queued request rather than on this receiver's
                            // thread.
                            val specification = ToDoToggleLrtSpec(user.getId(), user, item)
                            val reqManager = RequestManager.instance
                            reqManager.enqueue(specification, true)
                        } else {
                            // Parents cannot toggle a child's item from the widget; they only see
                            // a message built from the child's forename and the item's current
                            // state.
                            if (StringUtils.equals(user.getType(), UserType.PARENT.code, true)) {
                                val selectedChild: User? = PrefsDataSource(appPrefs).getSelectedChild()

                                val forename = if (selectedChild != null && !TextUtils.isEmpty(selectedChild.getForename())) {
                                    selectedChild.getForename()
                                } else {
                                    // Used when there is no selected child or the child has no
                                    // forename; the name is lowercased in the UK locale so it
                                    // reads inside the sentence.
                                    context.getString(StringIds.child_fallback_name).lowercase(Locale.UK)
                                }

                                // The state shown is the one the item already has, since nothing
                                // is changed for parents.
                                val status = if (item.isCompleted) {
                                    context.getString(StringIds.todo_state_completed).lowercase(Locale.UK)
                                } else {
                                    context.getString(StringIds.todo_state_open).lowercase(Locale.UK)
                                }

                                messenger.showMessage(context, context.getString(StringIds.widget_parent_todo_message, forename, status), 0)
                            }
                        }
                    }
                }
            }
        }

        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val appPrefs = AppPrefs(context)

        // Each widget id gets its own views and service intent, but all three pending intents are
        // shared, because they use request code 0 and the same intents.
        for (widgetId: Int in appWidgetIds) {
            val serviceIntent = Intent(context, DefaultHomeWidgetService::class.java)

            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

            // Intent equality ignores extras, so without data built from the intent itself every
            // widget's adapter intent would match and the system could give them all one list
            // factory; the widget id in the URI keeps them apart.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            val views = RemoteViews(context.packageName, LayoutIds.widget_home)
            views.setRemoteAdapter(IdRes.widget_list, serviceIntent)
            // The empty view is shown while the list has no rows, so the status texts set below
            // are what the user sees in that case.
            views.setEmptyView(IdRes.widget_list, IdRes.widget_empty_text)

            val launchIntent = Intent(context, DefaultMainActivity::class.java)
            // FLAG_UPDATE_CURRENT reuses any earlier pending intent for this request code, so
            // widgets updated before this one keep a working tap; the header and the signed-out
            // empty text share this one instance.
            val launchPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(IdRes.widget_header, launchPendingIntent)
            views.setImageViewResource(IdRes.widget_logo, AppIconRes.app_logo)

            val refreshIntent = Intent(context, DefaultHomeWidgetProvider::class.java)
            refreshIntent.setAction("uk.co.pelrevan.android.homewidget.ACTION_REFRESH_DATA")
            // The explicit action makes this intent differ from the template intent below, so the
            // two broadcasts stay separate pending intents despite the shared request code 0.
            val refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(IdRes.widget_refresh, refreshPendingIntent)

            val user: User? = PrefsDataSource(appPrefs).getUser()

            // Three states: a typed user sees queued or default empty text and the refresh button;
            // a user without a type sees the unsupported text without refresh; no user sees the
            // signed-out text, and tapping it opens the main activity.
            if (user != null) {
                if (user.getType() != null) {
                    // Text from AppComponents takes priority over the default empty message, so a
                    // message stored by the offline refresh path can show here.
                    val pendingText = AppComponents.getInstance().pendingText()

                    if (pendingText != null) {
                        views.setTextViewText(IdRes.widget_empty_text, pendingText)
                    } else {
                        views.setTextViewText(IdRes.widget_empty_text, context.getString(StringIds.widget_empty))
                    }

                    views.setViewVisibility(IdRes.widget_refresh, View.VISIBLE)
                } else {
                    views.setTextViewText(IdRes.widget_empty_text, context.getString(StringIds.widget_unsupported_user))
                    views.setViewVisibility(IdRes.widget_refresh, View.GONE)
                }
            } else {
                views.setTextViewText(IdRes.widget_empty_text, context.getString(StringIds.widget_signed_out))
                views.setViewVisibility(IdRes.widget_refresh, View.GONE)
                views.setOnClickPendingIntent(IdRes.widget_empty_text, launchPendingIntent)
            }

            val updateIntent = Intent(context, DefaultHomeWidgetProvider::class.java)
            // Any fill-in intent a list row sets is merged into this template before it is sent,
            // so the template must be mutable, and the result arrives in onReceive.
            val updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            views.setPendingIntentTemplate(IdRes.widget_list, updatePendingIntent)

            appWidgetManager.updateAppWidget(widgetId, views)
            // Makes the remote list reload its rows from the service for this widget after the new
            // views are applied.
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, IdRes.widget_list)
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Shared by students and parents; it returns without waiting, because results come back
     * through the enqueued request.
     */
    private fun refreshToDoItems(context: Context, appPrefs: PreferenceStore, user: User) {
        // Records that the widget was used before the network check, so the flag is set even when
        // offline.
        val editor = appPrefs.edit()

        if (editor != null) {
            editor.putBoolean("access_widget_used", true)
        }

        if (editor != null) {
            editor.apply()
        }

        val networkInfo: NetworkInfo? = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getActiveNetworkInfo()

        if (networkInfo != null) {
            // Due range starting two weeks back
            val range: LongArray = LongArray(2)
            // Fourteen days is 14 × 86,400,000 = 1,209,600,000 ms, which fits in an Int before the
            // toLong, so the start point is exactly two weeks before now. The helper fills range
            // with the two bounds read next.
            DateFormats.fillWeeksBounds(8, System.currentTimeMillis() - (14 * 86_400_000).toLong(), range)
            val filter = ToDoItemCollectionFilter()
            // The cap is 500 here against 200 for assignments; isReset is set on both filters.
            filter.limit = 500
            filter.startDueMillis = range[0]
            filter.endDueMillis = range[1]
            filter.isReset = true

            if (StringUtils.equals(user.getType(), UserType.STUDENT.code, true)) {
                val specification = ToDoItemCollectionLrtSpec(filter)
                val reqManager = RequestManager.instance
                reqManager.enqueue(specification, true)
            } else {
                // Reaching this branch means a parent; with no selected child no request is made,
                // yet the refreshing message below still shows.
                val selectedChild: User? = PrefsDataSource(appPrefs).getSelectedChild()

                if (selectedChild != null) {
                    filter.id = selectedChild.getId()
                    filter.isParent = true

                    val specification = ToDoItemCollectionLrtSpec(filter)
                    val reqManager = RequestManager.instance
                    reqManager.enqueue(specification, true)
                }
            }
            messenger.showMessage(context, context.getString(StringIds.widget_refreshing), 0)

            // Online, queueMessage is given null, where offline it is given the no-connection
            // text.
            AppComponents.getInstance().queueMessage(null)
        } else {
            val database = AppComponents.getInstance()
            database.queueMessage(context.getString(StringIds.widget_no_connection))
            // Offline, no request is made; the widgets are redrawn instead, and onUpdate reads the
            // stored text into the empty view.
            database.refreshWidgets()
        }
    }

    /**
     * Employee counterpart of refreshToDoItems, with the same preference flag, date range and
     * online or offline handling, but a TeacherSyncFilter and no child selection.
     */
    private fun refreshAssignments(context: Context, appPrefs: PreferenceStore, user: User) {
        val editor = appPrefs.edit()

        if (editor != null) {
            editor.putBoolean("access_widget_used", true)
        }

        if (editor != null) {
            editor.apply()
        }

        val networkInfo: NetworkInfo? = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getActiveNetworkInfo()

        if (networkInfo != null) {
            // Due range starting two weeks back
            val range: LongArray = LongArray(2)
            DateFormats.fillWeeksBounds(8, System.currentTimeMillis() - (14 * 86_400_000).toLong(), range)
            val filter = TeacherSyncFilter()
            // Capped at 200 assignments across the same due range that the to-do refresh uses.
            filter.limit = 200
            filter.startDueMillis = range[0]
            filter.endDueMillis = range[1]
            filter.isReset = true

            val specification = AssignmentCollectionLrtSpec(filter)
            val reqManager = RequestManager.instance
            reqManager.enqueue(specification, true)

            // This message shows once the request is queued, not when it finishes.
            messenger.showMessage(context, context.getString(StringIds.widget_refreshing), 0)

            AppComponents.getInstance().queueMessage(null)
        } else {
            val database = AppComponents.getInstance()
            database.queueMessage(context.getString(StringIds.widget_no_connection))
            // As in the to-do path, redrawing lets onUpdate show the no-connection text in each
            // widget's empty view.
            database.refreshWidgets()
        }
    }
}
