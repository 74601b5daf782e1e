/*
 * Keeps a per-student notification counter in a private SharedPreferences file taken from the
 * environment's background context. All three methods open the same file and build the key by
 * appending the student id to one fixed prefix, so each student's count has its own slot. Writes
 * go through apply(), which saves asynchronously. If getSharedPreferences yields null, the call
 * does nothing.
 */
package app.format

import android.content.Context
import android.content.SharedPreferences
import android.AppEnvironment

class NotificationCountStore(private val app: AppEnvironment) {

    fun decrementNotificationCount(numberNotifications: Int, studentId: Long) {

        // Negative numberNotifications indicates an increment.

        val sp: SharedPreferences? =
                app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp",
                        Context.MODE_PRIVATE)

        sp?.apply {

            val countKey = "app.smhw.notificationCentreCount_" + studentId

            // A missing key reads as 0. For example, a stored 5 with numberNotifications 2 gives
            // 3, and with -1 gives 6; nothing keeps the result from going below zero.
            val currentCount = getInt(countKey, 0)
            val newCount = currentCount - numberNotifications

            edit().putInt(countKey, newCount).apply()
        }
    }

    fun resetNotificationCount(studentId: Long) {

        val sp: SharedPreferences? =
                app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp",
                        Context.MODE_PRIVATE)

        sp?.apply {

            val countKey = "app.smhw.notificationCentreCount_" + studentId

            edit().putInt(countKey, 0).apply()
        }
    }

    fun setNotificationCount(count: Int, studentId: Long) {

        val sp: SharedPreferences? =
                app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp",
                        Context.MODE_PRIVATE)

        sp?.apply {

            val countKey = "app.smhw.notificationCentreCount_" + studentId

            edit().putInt(countKey, count).apply()
        }
    }
}
