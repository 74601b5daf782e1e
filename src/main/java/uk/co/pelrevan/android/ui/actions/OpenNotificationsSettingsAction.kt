/*
 * Opens the system notification settings for this app when invoked by a SchoolView, after first
 * forwarding the call to any invocable attached through BaseAction. All the work happens in
 * invoke: execute does nothing, and copy drops any attached invocable.
 */
package uk.co.pelrevan.android.ui.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import androidx.annotation.Keep
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Result

@Keep
class OpenNotificationsSettingsAction : BaseAction {

    companion object {

        @JvmField
        val CREATOR = OpenNotificationsSettingsCreator()

    }

    class OpenNotificationsSettingsCreator : Parcelable.Creator<OpenNotificationsSettingsAction> {

        override fun createFromParcel(parcel: Parcel): OpenNotificationsSettingsAction {
            return OpenNotificationsSettingsAction(parcel)

        }

        override fun newArray(size: Int): Array<OpenNotificationsSettingsAction?> {
            return arrayOfNulls(size)
        }

    }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
    }

    override fun copy(): ExecutableAction {
        return OpenNotificationsSettingsAction()
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        super.invoke(invoker, result)
        // Any other kind of invoker gets only the forwarded call.
        val client = invoker as? SchoolView
        if (client != null) {
            // On API 26 and later, the per-app notification screen is opened by package name.
            // Older versions fall back to the app details screen, addressed by a package: URI.
            // FLAG_ACTIVITY_NEW_TASK means the start does not depend on the caller being an
            // Activity context.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, client.getContext().packageName)
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.fromParts("package", client.getContext().packageName, null))
            }
            // If no settings screen resolves, the notificationSettingsUnavailable id and 0 are
            // passed to setSelectedTab instead of letting the exception escape.
            try {
                client.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                client.setSelectedTab(StringIds.notificationSettingsUnavailable, 0)
            }
        }
    }

}
