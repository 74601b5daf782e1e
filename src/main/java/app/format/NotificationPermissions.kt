package app.format

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class NotificationPermissions : PermissionChecker {
    /**
     * Helper method to check if notifications have been enabled on a device.
     */
    override fun areNotificationsEnabled(context: Context): Boolean {
        // Below API 33 (TIRAMISU) POST_NOTIFICATIONS doesn't exist as a runtime permission, so it
        // is taken as granted.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true // Permission is automatically granted on Android versions below 13
        } else {
            // The SDK check repeats the outer branch and is always false here, so the result rests
            // on the permission check alone.
            val hasNotificationPermission =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || hasPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                )
            hasNotificationPermission
        }

    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    override fun checkPermission(context: Context, permission: String): Int {
        return ContextCompat.checkSelfPermission(context, permission)
    }

    /**
     * Helper method used to determine whether the required permission is granted
     */
    fun hasPermission(context: Context, permission: String): Boolean {
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
