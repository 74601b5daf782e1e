/*
 * Prepares an output file and fires an image-capture intent so that a camera app writes the photo
 * into it. It creates the file in a "camera" directory and wraps it in a FileProvider content URI.
 * It then grants each matching activity's package read and write access to that URI and launches
 * the intent through the host fragment. A missing handler shows up as a short snackbar.
 */
package app.format

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import com.google.android.material.snackbar.Snackbar
import fragmentargs.HostFragment
import java.io.File
import java.io.IOException
import app.navigation4.StringIds

class CameraIntentLauncher(
    private val fragment: HostFragment
) : ImageCaptureLauncher {
    private val snackbar: ViewMessenger = SnackbarPresenter()

    override fun launchCamera(fileName: String) {
        fragment.hostView?.also { activity ->
            val cameraManager = fragment.background?.syncScheduler?.directory("camera")

            // An IOException while creating the file is logged and turned into null, so no intent
            // is launched and the user sees no message.
            val photo: File? = try {
                cameraManager?.createFile(fileName)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }

            if (photo != null) {
                // getUriForFile throws IllegalArgumentException when no provider is registered
                // under this package-name-plus-fileprovider authority.
                val photoUri = FileProvider.getUriForFile(
                    activity.context, "${activity.context.packageName}.fileprovider", photo
                )
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                }

                val resInfoList = activity.context.packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                // Every app able to take the picture needs access to the output file
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    activity.context.grantUriPermission(
                        packageName, photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                try {
                    fragment.launchIntent(intent)
                } catch (e: ActivityNotFoundException) {
                    // The message appears only when the rootView is available; otherwise the
                    // missing camera goes unreported.
                    fragment.reasonsRepository?.rootView?.also { view ->
                        snackbar.showMessage(view, activity.context.getString(StringIds.camera_unavailable), Snackbar.LENGTH_SHORT)
                    }
                }
            }
        }
    }
}
