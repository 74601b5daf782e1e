/*
 * Gives each user id and type string one shared UserPrefs, backed by its own private
 * SharedPreferences file. Instances are cached for the process in a two-level map keyed by user
 * id, then type. init must run before forUser, which otherwise throws IllegalStateException.
 */
package app.prefs

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import java.util.Hashtable
import uk.co.pelrevan.android.db.entities.User

class UserPrefs private constructor(context: Context, type: String, userId: Long): UserPrefsAccess {

    companion object {
        /**
         * The outer Hashtable is synchronized; the inner HashMaps are written only while holding
         * the UserPrefs class lock.
         */
        private val cache = Hashtable<Long, MutableMap<String /* type */, UserPrefs>>()
        private var appContext: Context? = null
        fun init(context: Context) {
            appContext = context
        }

        fun forUserDefault(userId: Long) = forUser(userId, "default")

        // Double-checked lookup: instances are created only while holding the class lock
        fun forUser(userId: Long, type: String): UserPrefs {
            val context = checkNotNull(appContext) { "Context not initialized" }
            val userMap = cache[userId]
            return if (userMap == null) {
                synchronized(UserPrefs::class.java) {
                    val lockedMap = cache[userId]
                    // The first request for a user id creates the instance together with a new
                    // inner map holding it.
                    if (lockedMap == null) {
                        UserPrefs(context, type, userId).also { prefs ->
                            cache[userId] = HashMap<String, UserPrefs>().apply { put(type, prefs) }
                        }
                    } else {
                        // Checked again under the lock because another thread may have added this
                        // user's map after the unlocked read.
                        lockedMap[type] ?: UserPrefs(context, type, userId).also { prefs ->
                            lockedMap[type] = prefs
                        }
                    }
                }
            } else {
                // When the instance already exists it is returned without locking; otherwise the
                // type is checked again under the lock before one is created.
                userMap[type] ?: synchronized(UserPrefs::class.java) {
                    userMap[type] ?: UserPrefs(context, type, userId).also { prefs ->
                        userMap[type] = prefs
                    }
                }
            }
        }
    }

    /**
     * Type "default", in any letter case, maps to a file named from User's class name and the id,
     * such as ..._42; any other type is inserted into the name, such as ..._work_42, so each type
     * keeps separate values. The cache key stays case-sensitive.
     */
    private val prefs: SharedPreferences = if(type.equals("default", ignoreCase = true)) context.getSharedPreferences(User::class.java.name + "_" + userId, MODE_PRIVATE)!!
        else context.getSharedPreferences(User::class.java.name + "_" + type + '_' + userId, MODE_PRIVATE)!!

    override fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    override fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    override fun edit3(): SharedPreferences.Editor = prefs.edit()

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)
}
