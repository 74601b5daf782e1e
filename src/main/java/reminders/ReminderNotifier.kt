/*
 * Posts notifications for reminder instances that are due, then moves each one to its next
 * occurrence. notifyDueReminders reads every instance from the user's database and keeps the
 * unshown ones dated no later than ten minutes from now. It handles them earliest first, building
 * each launch Intent through the push manager and showing it via showNotification. In a
 * transaction it then reschedules the instance from its event's repeat type, marks it shown, or
 * deletes it when no event exists.
 */
package reminders

import android.accounts.Account
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.format.DateFormats
import app.prefs.PreferenceStore
import org.json.JSONException
import org.json.JSONObject
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import java.util.Date
import java.util.UUID

class ReminderNotifier {

    /**
     * The PendingIntent request code is notifyTime in whole seconds, cast to Int.
     * FLAG_CANCEL_CURRENT replaces any pending intent with that code, and FLAG_ONE_SHOT lets it
     * fire once.
     */
    private fun showNotification(
        context: Context,
        channelId: String,
        title: CharSequence,
        message: CharSequence,
        notifyTime: Long,
        notifyIntent: Intent
    ) {
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(AppIconRes.ic_notification)
                .setWhen(notifyTime)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context,
                        (notifyTime / 1000).toInt(),
                        notifyIntent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT))
        val notification = builder.build()
        val manager = NotificationManagerCompat.from(context)
        // A random tag with the fixed id 1 keeps each notification separate. If the user has
        // blocked notifications, it is dropped without error.
        if (manager.areNotificationsEnabled()) {
            manager.notify(UUID.randomUUID().toString(), 1, notification)
        }
    }

    @Throws(JSONException::class)
    fun notifyDueReminders(
        context: Context,
        user: User,
        account: Account,
        userInfo: UserPrivateInfo,
        prefs: PreferenceStore
    ): Boolean {
        var notified = false
        // Without an AppEnvironment application nothing runs and false is returned; otherwise the
        // result is true, even when nothing was due.
        val application = context.applicationContext as? android.AppEnvironment
        if (application != null) {
            val pushManager = application.getPushManager()

            val database = application.getDatabaseFor(user.id)
            val eventDao = database.getAbsenceDao()
            val recordDao = database.getRecordDao()

            val remindInstances = recordDao.all as List<ReminderInstance>
            notified = true
            if (!remindInstances.isEmpty()) {
                // This one timestamp drives the filter, the notification time and the
                // rescheduling, so every instance in a call shares the same ten-minute horizon.
                // Overdue unshown instances pass the filter too.
                val nowDate = System.currentTimeMillis()
                // Get upcoming reminders
                val instances = remindInstances.filter { !it.isShown && ((it.reminderInstanceDate.time <= (nowDate + 10 * 60 * 1000L))) }.sortedWith(ReminderDateComparator())
                for (reminderInstance in instances) {
                    val data = JSONObject()
                    // Recipient ID
                    data.put("recipient_id", user.id)

                    val assignmentId = reminderInstance.assignmentId
                    // A non-zero assignment id selects the first notification type and is sent
                    // along with it; zero selects the other type.
                    if (assignmentId != 0L) {
                        data.put("notification_type", "PNS-1")
                        data.put("assignment_id", assignmentId)
                    } else {
                        data.put("notification_type", "PNS-9")
                    }
                    val intent = pushManager.createIntent(context, data)
                    // With no Intent nothing is shown, but the instance is still rescheduled or
                    // closed below.
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        val title = context.getString(StringIds.reminder_notification_title)
                        showNotification(context, "channel_reminders", title, reminderInstance.message, nowDate, intent)
                    }
                        // The event lookup and the update or delete for each instance run in a
                        // single transaction.
                        database.runInTransaction {
                            // Calculate and schedule next due date, or simply set as shown
                            val remindEvent = eventDao.findReminderEvent(reminderInstance.reminderId)
                            if (remindEvent != null) {
                                val origDate = remindEvent.reminderOriginDate.time
                                // Subtracting diff modulo the period from the horizon gives the
                                // last origin-aligned occurrence at or before the horizon, and
                                // adding one period gives the next one. Monthly and yearly dates
                                // come from DateFormats, while never and unknown types give 0.
                                val diff = nowDate + 10 * 60 * 1000L - origDate
                                // For every_day, origin 08:00 day 1 and now 09:20 day 3 give diff
                                // 49.5 h, remainder 1.5 h, so the next date is 08:00 day 4.
                                val newDate = when (remindEvent.repeatType) {
                                    "never" -> 0L
                                    "week" -> nowDate + 10 * 60 * 1000L - (diff % (7 * 24 * 60 * 60 * 1000)) + (7 * 24 * 60 * 60 * 1000)
                                    "every_day" -> nowDate + 10 * 60 * 1000L - (diff % (24 * 60 * 60 * 1000)) + (24 * 60 * 60 * 1000)
                                    "every_two_weeks" -> nowDate + 10 * 60 * 1000L - (diff % (14 * 24 * 60 * 60 * 1000)) + (14 * 24 * 60 * 60 * 1000)
                                    "every_month" -> DateFormats.getNextMonthlyMillis(remindEvent.reminderOriginDate.time, nowDate + 10 * 60 * 1000L)
                                    "every_year" -> DateFormats.getNextYearlyMillis(remindEvent.reminderOriginDate.time, nowDate + 10 * 60 * 1000L)
                                    else -> 0L
                                }
                                // A zero date means no repeat, so the instance is marked shown and
                                // later filtered out. A new date lies past the current horizon.
                                if (newDate != 0L) {
                                    reminderInstance.reminderInstanceDate = Date(newDate)
                                    recordDao.update(reminderInstance)
                                } else {
                                    reminderInstance.isShown = true
                                    recordDao.update(reminderInstance)
                                }
                            } else {
                                // remove reminder instance
                                recordDao.delete(reminderInstance)
                            }
                            null
                        }
                }
            }
            // The user id is set after the loop, even when there were no instances.
            application.setUserId(user.id)
        }
        return notified
    }

    /**
     * Orders instances by reminderInstanceDate, earliest first.
     */
    internal class ReminderDateComparator : Comparator<ReminderInstance> {
        override fun compare(remind1: ReminderInstance, remind2: ReminderInstance): Int {
            return compareValues(remind1.reminderInstanceDate, remind2.reminderInstanceDate)
        }
    }
}
