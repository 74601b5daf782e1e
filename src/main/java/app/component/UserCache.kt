package app.component

import android.content.Context
import java.io.File
import uk.co.pelrevan.android.db.entities.User

/**
 * The documents cached for one user outside the database: the user's default preferences
 * (app.prefs.UserPrefs.forUserDefault, file "<User class name>_<id>") map keys to cached files
 * that app.resolve.JsonFileStore writes. A sign-in invalidates them, so the new session fetches
 * its own.
 */
class UserCache(private val context: Context, private val userId: Long) {

    /**
     * Deletes every cached file the user's keys point at and forgets the keys.
     */
    fun invalidate() {
        val prefs = context.getSharedPreferences(User::class.java.name + "_" + userId, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        for ((key, value) in prefs.all) {
            if (value is String) {
                val file = File(value)
                if (file.isFile) {
                    file.delete()
                }
            }
            editor.remove(key)
        }
        editor.apply()
    }
}
