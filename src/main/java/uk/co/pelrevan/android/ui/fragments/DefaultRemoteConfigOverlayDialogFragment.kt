/*
 * Shows a promotional overlay dialog with an optional image, title, description and a button that
 * carries a URI, all taken from the arguments. Factory.newInstance writes each value under its own
 * key, and onCreateDialog reads the same keys back.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import app.dialogs2.PromoDialog as RemoteConfigOverlayDialog
import fragmentargs.HostFragment

class DefaultRemoteConfigOverlayDialogFragment : BaseAppDialogFragment(), HostFragment {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing key or an absent bundle yields null, and each null is passed to the dialog as
        // it is.
        val imageUri = arguments?.getParcelable<Uri>("imageUri")
        val title = arguments?.getString("title")
        val message = arguments?.getString("description")
        val buttonUri = arguments?.getParcelable<Uri>("buttonUri")
        val buttonLabel = arguments?.getString("buttonLabel")
        // The "description" argument is passed as the dialog's message.
        return RemoteConfigOverlayDialog(
            context = requireContext(),
            imageUri = imageUri,
            title = title,
            message = message,
            buttonUri = buttonUri,
            buttonText = buttonLabel
        )
    }

    companion object Factory {
        fun newInstance(
            imageUri: Uri?,
            title: String?,
            description: String?,
            buttonUri: Uri?,
            buttonLabel: String?
        ) = DefaultRemoteConfigOverlayDialogFragment().apply {
            arguments = Bundle().apply {
                // Every key accepts null, and a null comes back as null in onCreateDialog.
                putParcelable("imageUri", imageUri)
                putString("title", title)
                putString("description", description)
                putParcelable("buttonUri", buttonUri)
                putString("buttonLabel", buttonLabel)
            }
        }
    }

}
