package app.format

import android.content.Context

/**
 * Asks the system about the app's permissions.
 */
interface PermissionChecker {

    fun areNotificationsEnabled(context: Context): Boolean

    fun checkPermission(context: Context, permission: String): Int
}
