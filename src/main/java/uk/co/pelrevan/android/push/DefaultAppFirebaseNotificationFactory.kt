/*
 * Turns push data payloads into Android notifications for the signed-in user, and handles silent
 * data updates. onGenerateNotification checks preferences and the recipient, then maps the type to
 * a channel and records the message in companion state shared across instances. It posts a
 * "general" group summary itself and returns a child notification that carries any category
 * actions; some types also clear sync timestamps and request an expedited sync. Every tap and
 * action target is built by createPendingIntent over getNotificationIntent, with request codes
 * keeping them apart. The companion state lasts until reset(), which
 * SystemDialogDismisser.dismissNotification calls; categories and actions are enums looked up by
 * id.
 */
package uk.co.pelrevan.android.push

import android.app.Notification
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.AccountProvider2 as AccountProvider
import android.ContextHolder
import android.PrefsDataSource
import app.prefs.AppPrefs
import org.json.JSONException
import org.json.JSONObject
import app.navigation4.AppIconRes
import app.navigation4.PluralRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * A basic [NotificationHandler].
 */
@Keep
public class DefaultAppFirebaseNotificationFactory(public val context: Context) : NotificationHandler {

    /**
     * A notification [IntentFactory].
     */
    private var router: IntentFactory? = PushIntentFactory(AppPrefs(context))

    /**
     * Marks a [Notification] as auto cancel.
     */
    private fun addCancel(notification: Notification) {
        // OR-ing the bit in keeps whatever flags the builder already set on the built
        // notification.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
    }

    /**
     * Adds actions from a [NotificationCategory] to a notification [builder].
     * @param builder A notification builder.
     * @param json An action payload.
     * @param category A notification category.
     */
    @Throws(JSONException::class)
    private fun addCategoryActions(builder: NotificationCompat.Builder, json: JSONObject, category: NotificationCategory) {
        // The same json object is changed on each pass, and each action's intent is created right
        // after its id is written. The key stays in dataJson after the loop, but
        // onGenerateNotification calls this only after the summary and child intents are made, so
        // those are built without it.
        for (action in category.actions) {
            json.put("notification_action_id", action.id)
            // Each action intent takes its own negative request code, so it cannot cancel the
            // summary's intent, a child's intent or another action's intent.
            val pendingIntent = createPendingIntent(json, --sActionRequestCode)
            // The label is resolved to a string here because addAction takes text, not a resource
            // id.
            builder.addAction(action.iconRes, context.getString(action.labelRes), pendingIntent)
        }
    }

    /**
     * Creates a [PendingIntent] of a given payload.
     * @param json A JSON data payload.
     */
    private fun createPendingIntent(json: JSONObject, requestCode: Int = 0): PendingIntent =
        PendingIntent.getActivity(
            context,
            requestCode,
            getNotificationIntent(json),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        )

    /**
     * Gets the notification channel identifier associated with a notification type.
     */
    private fun getChannelIdForNotificationType(notificationType: String): String? {
        // daily summaries
        if (notificationType.equals("PNS-8", ignoreCase = true) ||
            notificationType.equals("PNS-9", ignoreCase = true) ||
            notificationType.equals("PNS-10", ignoreCase = true) ||
            notificationType.equals("PNS-11", ignoreCase = true) ||
            notificationType.equals("PNS-12", ignoreCase = true) ||
            notificationType.equals("PNS-13", ignoreCase = true) ||
            notificationType.equals("PNP-13", ignoreCase = true) ||
            notificationType.equals("PNP-14", ignoreCase = true) ||
            notificationType.equals("PNP-15", ignoreCase = true) ||
            notificationType.equals("PNP-16", ignoreCase = true) ||
            notificationType.equals("PNP-17", ignoreCase = true) ||
            notificationType.equals("PNP-18", ignoreCase = true) ||
            notificationType.equals("PNT-6", ignoreCase = true)
        ) {
            // The checks run in order, so a type listed in both this list and the next one, such
            // as PNP-18, maps to daily summaries.
            return "channel_daily_summaries"
        }

        // new updates
        if (notificationType.equals("PNS-1", ignoreCase = true) ||
            notificationType.equals("PNS-2", ignoreCase = true) ||
            notificationType.equals("PNS-3", ignoreCase = true) ||
            notificationType.equals("PNS-4", ignoreCase = true) ||
            notificationType.equals("PNS-5", ignoreCase = true) ||
            notificationType.equals("PNS-6", ignoreCase = true) ||
            notificationType.equals("PNS-7", ignoreCase = true) ||
            notificationType.equals("PNS-16", ignoreCase = true) ||
            notificationType.equals("PNS-17", ignoreCase = true) ||
            notificationType.equals("PNS-18", ignoreCase = true) ||
            notificationType.equals("PNS-19", ignoreCase = true) ||
            notificationType.equals("PNS-20", ignoreCase = true) ||
            notificationType.equals("PNS-21", ignoreCase = true) ||
            notificationType.equals("PNS-22", ignoreCase = true) ||
            notificationType.equals("PNP-1", ignoreCase = true) ||
            notificationType.equals("PNP-2", ignoreCase = true) ||
            notificationType.equals("PNP-3", ignoreCase = true) ||
            notificationType.equals("PNP-4", ignoreCase = true) ||
            notificationType.equals("PNP-5", ignoreCase = true) ||
            notificationType.equals("PNP-6", ignoreCase = true) ||
            notificationType.equals("PNP-7", ignoreCase = true) ||
            notificationType.equals("PNP-8", ignoreCase = true) ||
            notificationType.equals("PNP-9", ignoreCase = true) ||
            notificationType.equals("PNP-10", ignoreCase = true) ||
            notificationType.equals("PNP-11", ignoreCase = true) ||
            notificationType.equals("PNP-12", ignoreCase = true) ||
            notificationType.equals("PNP-18", ignoreCase = true) ||
            notificationType.equals("PNP-19", ignoreCase = true) ||
            notificationType.equals("PNP-20", ignoreCase = true) ||
            notificationType.equals("PNP-21", ignoreCase = true) ||
            notificationType.equals("PNP-22", ignoreCase = true) ||
            notificationType.equals("PNP-23", ignoreCase = true) ||
            notificationType.equals("PNT-1", ignoreCase = true) ||
            notificationType.equals("PNT-2", ignoreCase = true) ||
            notificationType.equals("PNT-3", ignoreCase = true) ||
            notificationType.equals("PNT-4", ignoreCase = true) ||
            notificationType.equals("PNT-5", ignoreCase = true) ||
            notificationType.equals("PNT-7", ignoreCase = true) ||
            notificationType.equals("PNT-8", ignoreCase = true) ||
            notificationType.equals("PNT-9", ignoreCase = true) ||
            notificationType.equals("PNT-10", ignoreCase = true)
        ) {
            // Matching ignores case, so "pnp-5" also lands here.
            return "channel_new_updates"
        }

        // product updates
        if (notificationType.equals("PNP-24", ignoreCase = true) ||
            notificationType.equals("PNP-25", ignoreCase = true) ||
            notificationType.equals("PNP-26", ignoreCase = true) ||
            notificationType.equals("PNP-28", ignoreCase = true)
        ) {
            // A type matching none of the three lists yields null, and onGenerateNotification then
            // shows nothing.
            return "channel_product_updates"
        }

        // unknown channel
        return null
    }

    /**
     * Creates a [Intent] of a given payload.
     * @param json A JSON data payload.
     */
    private fun getNotificationIntent(json: JSONObject): Intent {
        // When router is null or gives back null, the tap falls back to opening
        // DefaultMainActivity.
        val intent = router?.createIntent(context, json) ?: Intent(context, DefaultMainActivity::class.java)
        // This extra is added to the router's intent and to the fallback intent alike.
        intent.putExtra("should_update_notification_tray", true)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK only
        // takes effect together with it, replacing the app's existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

    /**
     * @see NotificationHandler.onGenerateNotification
     */
    @Throws(JSONException::class)
    public override fun onGenerateNotification(dataJson: JSONObject): Notification? {
        // A missing recipient_id reads as 0, so it only passes the user check below for a user
        // whose id is 0.
        val recipientId = dataJson.optLong("recipient_id", 0)
        // optString gives an empty string for missing keys, which the TextUtils.isEmpty checks
        // below replace with default resource strings.
        var title = dataJson.optString("title")
        val body = dataJson.optString("body")
        val notificationType = dataJson.optString("notification_type")
        // The category id is matched exactly by NotificationCategory.findById; an unknown or empty
        // value just adds no actions.
        val category = dataJson.optString("category")

        // app configuration
        val prefs = AppPrefs(context)
        // Notifications are suppressed unless the pref (default true) is on, a user is stored, and
        // that user's id equals recipient_id.
        val prefsDataSource = PrefsDataSource(prefs)

        // get signed in user
        val user = prefsDataSource.getUser()

        // ensure notifications are enabled and the notification is for current user
        if (prefs.getBoolean("app.smhw.notificationsEnabled", true) && user != null && user.id == recipientId) {
            // ensure notification type is set
            if (notificationType.isNotEmpty()) {
                // get related channel
                val channelId = getChannelIdForNotificationType(notificationType)

                // create notification
                if (channelId != null) {
                    // append message to the beginning of the list
                    var messages = ArrayList(sGeneralMessages)
                    // Newest message goes first, so the inbox lines read newest to oldest; an
                    // empty body uses the default body text.
                    messages.add(0, if (TextUtils.isEmpty(body)) context.getString(StringIds.defaultNotificationBody) else body)
                    // The counter counts every shown message since the last reset(), even those
                    // trimmed from the list, and drives the summary wording below.
                    sGeneralGroupCounter++

                    // limit list to the latest 5 messages
                    if (messages.size > 5) {
                        // The stored list never holds more than 5 items and grows by one per call,
                        // so removing the single oldest item is enough to keep the cap at 5.
                        messages.removeAt(messages.size - 1)
                    }

                    // update messages
                    sGeneralMessages = messages

                    // notification builder
                    val builder: NotificationCompat.Builder
                    // Despite its name this holds the builder for the child notification that is
                    // returned; builder holds the group summary.
                    val inboxStyle: NotificationCompat.Builder

                    // default create time
                    val createTime = System.currentTimeMillis()
                    // Computed the same way as the line added to the message list, so the child
                    // shows exactly what the inbox summary lists.
                    val contentBody = if (TextUtils.isEmpty(body)) context.getString(StringIds.defaultNotificationBody) else body

                    // format summary
                    if (sGeneralGroupCounter > 1) {
                        // format inbox style
                        val inboxStyleFormat = NotificationCompat.InboxStyle()

                        // append messages
                        for (message in ArrayList(sGeneralMessages)) {
                            // Iterates a copy of the shared list rather than the list itself.
                            inboxStyleFormat.addLine(message)
                        }

                        // append "and x more"
                        if (sGeneralGroupCounter > 5) {
                            // Example: after 7 messages the list holds 5 lines and the summary
                            // text reads with 7 - 5 = 2 more.
                            inboxStyleFormat.setSummaryText(context.getString(StringIds.moreNotifications, sGeneralGroupCounter - 5))
                        }

                        // build notification
                        builder = NotificationCompat.Builder(context, channelId)
                        builder.setContentTitle(context.getString(StringIds.defaultNotificationTitle))
                        // The counter serves as both the plural quantity and the format argument,
                        // e.g. 3 selects the plural form and prints 3.
                        builder.setContentText(context.resources.getQuantityString(PluralRes.newNotifications, sGeneralGroupCounter, sGeneralGroupCounter))
                        builder.setStyle(inboxStyleFormat)
                        builder.setSmallIcon(AppIconRes.notificationIcon)
                        builder.setWhen(createTime)
                        builder.setGroup("general")
                        // Both branches mark this builder as the group summary for "general"; the
                        // child below is in the same group but not a summary.
                        builder.setGroupSummary(true)
                        builder.setAutoCancel(true)
                        // Uses the default request code 0, shared with every earlier summary, so
                        // FLAG_CANCEL_CURRENT replaces the previous summary's intent.
                        builder.setContentIntent(createPendingIntent(dataJson))
                    } else {
                        // build notification
                        builder = NotificationCompat.Builder(context, channelId)
                        // With a single message, the summary looks like that message, using its
                        // own title and body.
                        builder.setContentTitle(if (TextUtils.isEmpty(title)) context.getString(StringIds.defaultNotificationTitle) else title)
                        builder.setContentText(contentBody)
                        builder.setStyle(NotificationCompat.BigTextStyle().bigText(contentBody))
                        builder.setSmallIcon(AppIconRes.notificationIcon)
                        builder.setWhen(createTime)
                        builder.setGroup("general")
                        builder.setGroupSummary(true)
                        builder.setAutoCancel(true)
                        builder.setContentIntent(createPendingIntent(dataJson))
                    }

                    // create the notification builder returned to the caller
                    inboxStyle = NotificationCompat.Builder(context, channelId)
                    // The child keeps the payload's own title, falling back to the default title
                    // when it is empty.
                    inboxStyle.setContentTitle(if (TextUtils.isEmpty(title)) context.getString(StringIds.defaultNotificationTitle) else title)
                    inboxStyle.setContentText(contentBody)
                    inboxStyle.setStyle(NotificationCompat.BigTextStyle().bigText(contentBody))
                    inboxStyle.setSmallIcon(AppIconRes.notificationIcon)
                    inboxStyle.setWhen(System.currentTimeMillis())
                    inboxStyle.setGroup("general")
                    inboxStyle.setAutoCancel(true)
                    // Only children of the group alert, so reposting the summary with each message
                    // stays silent.
                    inboxStyle.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    // Request code counter + 1 is at least 2, so it never matches the summary's 0
                    // and, until reset(), differs from earlier children; e.g. the third message
                    // uses 4.
                    inboxStyle.setContentIntent(createPendingIntent(dataJson, sGeneralGroupCounter + 1))

                    // add notification category actions
                    val notificationCategory = NotificationCategory.findById(category)
                    if (notificationCategory != null) {
                        // Called after both content intents are made, so the action id written
                        // into dataJson does not reach them.
                        addCategoryActions(inboxStyle, dataJson, notificationCategory)
                    }

                    // build notification summary
                    val summary: Notification = builder.build()

                    // build current notification
                    val notification = inboxStyle.build()
                    // Sets auto-cancel on the built object as well as through the builder above.
                    addCancel(notification)

                    // show the summary
                    val notificationManager = NotificationManagerCompat.from(context)
                    val areNotificationsEnabled = notificationManager.areNotificationsEnabled()
                    // The summary is posted here only when the app's notifications are enabled at
                    // system level; the child is returned whatever this returns.
                    if (areNotificationsEnabled) {
                        // Tag "general" with id 0 makes every call replace the same summary
                        // notification rather than add one.
                        notificationManager.notify("general", 0, summary)
                    }

                    // request an immediate sync for these notification types
                    if (notificationType.equals("PNS-1", ignoreCase = true) ||
                        notificationType.equals("PNS-2", ignoreCase = true) ||
                        notificationType.equals("PNS-3", ignoreCase = true) ||
                        notificationType.equals("PNS-8", ignoreCase = true) ||
                        notificationType.equals("PNS-9", ignoreCase = true) ||
                        notificationType.equals("PNP-1", ignoreCase = true) ||
                        notificationType.equals("PNP-2", ignoreCase = true) ||
                        notificationType.equals("PNP-3", ignoreCase = true) ||
                        notificationType.equals("PNP-13", ignoreCase = true) ||
                        notificationType.equals("PNP-14", ignoreCase = true) ||
                        notificationType.equals("PNT-1", ignoreCase = true) ||
                        notificationType.equals("PNT-2", ignoreCase = true) ||
                        notificationType.equals("PNT-6", ignoreCase = true) ||
                        notificationType.equals("PNT-7", ignoreCase = true)
                    ) {
                        // reset account sync status
                        prefs.edit()?.apply {
                            remove("WorksetDataSync_lastSync")
                            remove("NotificationCentreDataSync_lastSync")
                            // Removing the last-sync stamps and then applying makes the next sync
                            // treat these data sets as never synced.
                            apply()
                        }

                        // create account provider context
                        val accountProviderContext = object : ContextHolder {
                            override fun getContext(): Context {
                                // The holder hands AccountProvider the factory's own context.
                                return this@DefaultAppFirebaseNotificationFactory.context
                            }
                        }

                        val accountProvider = AccountProvider(accountProviderContext)
                        val account = accountProvider.getAccount()
                        // Without a stored account no sync is requested, but the timestamps above
                        // have already been cleared.
                        if (account != null) {
                            val extras = Bundle().apply {
                                // A manual sync skips the user's auto-sync setting and any
                                // backoff, and the expedited flag puts it ahead of other pending
                                // syncs.
                                putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                                putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
                            }
                            // The authority string must match the sync adapter's content provider
                            // authority for the request to reach it.
                            ContentResolver.requestSync(account, "uk.co.pelrevan.android.provider", extras)
                        }
                    }

                    // Notification displayed
                    return notification
                }
            }
        }

        // Notification not displayed
        return null
    }

    /**
     * @see NotificationHandler.onHandleDataUpdate
     */
    public override fun onHandleDataUpdate(dataJson: JSONObject) {
        // As in onGenerateNotification, a missing recipient_id reads as 0 and fails the user match
        // unless the user's id is 0.
        val recipientId = dataJson.optLong("recipient_id", 0)
        val notificationType = dataJson.optString("notification_type")

        // app configuration
        val prefs = AppPrefs(context)
        // Unlike onGenerateNotification, this path does not check the notificationsEnabled pref.
        val prefsDataSource = PrefsDataSource(prefs)

        // get signed in user
        val user = prefsDataSource.getUser()

        // ensure notification is for current user
        if (user != null && user.id == recipientId) {
            // reset data
            if (notificationType.isNotEmpty() && arrayOf("PNS-23", "PNP-27").contains(notificationType)) {
                // reset profile and premium packages update times
                prefs.edit()?.apply {
                    // Keys end with the recipient id, so only the matching user's cached update
                    // times are removed.
                    remove("app.smhw.profileUpdatedMillis_$recipientId")
                    remove("app.smhw.premiumPackagesUpdatedMillis_$recipientId")
                    apply()
                }
            }
        }
    }

    /**
     * This state belongs to the class, so all factory instances in the process share one counter
     * and one message list.
     */
    public companion object {

        /**
         * Notification group attributes.
         */
        private var sGeneralGroupCounter = 0
        /**
         * Last request code handed to an action intent; counts down from 0.
         */
        private var sActionRequestCode = 0
        /**
         * Newest-first list of at most 5 message bodies; onGenerateNotification assigns a fresh
         * list each time instead of changing this one.
         */
        private var sGeneralMessages: List<String> = ArrayList()

        /**
         * Resets notifications data.
         */
        public fun reset() {
            // reset general notification group
            sGeneralGroupCounter = 0
            // After reset the counter is 0, so the next message gets a single-message summary
            // again; sActionRequestCode is left as it is and keeps counting down.
            sGeneralMessages = ArrayList()
        }
    }
}
