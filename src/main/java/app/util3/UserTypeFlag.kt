/*
 * Decides whether the type of the user stored in preferences appears in a remote config list of
 * user types.
 */
package app.util3

import android.content.Context
import android.text.TextUtils
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData

internal class UserTypeFlag(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    prefs: PreferenceStore
) : Checkable {

    private val userPrefsHelper: SessionData = PrefsDataSource(prefs)

    override fun isChecked(): Boolean {
            val value = remoteConfig.getStringValue(context.getString(app.navigation4.StringIds.resLowerC3))
            // value should be a comma separated list for user types
            // null/empty fails
            // otherwise only the listed user types match
            if (!TextUtils.isEmpty(value)) {
                // For example, " Teacher, admin ," becomes "Teacher,admin," and splits to
                // ["Teacher", "admin", ""]. The trailing empty part is dropped, and a user of type
                // "ADMIN" then matches case-insensitively.
                val valuesString = value.replace(" ", "")
                val valuesSplit = Regex(",").split(valuesString, 0)
                val valList = valuesSplit.dropLastWhile { it.isEmpty() }
                val types = valList.toTypedArray()
                // With no stored user, or with no listed type equal to the user's type, the let
                // yields null and the result is false.
                return userPrefsHelper.user?.let { user ->
                    types.firstOrNull { type ->
                        type.equals(user.type, ignoreCase = true)
                    }
                } != null
            }
            return false
    }
}
