/*
 * Parcelable arguments holding the image URL for the image preview dialog, recovered from a Bundle
 * through that dialog's generated args and their fragmentIntent.
 */
package app.navigation2

import android.os.Bundle
import fragmentargs.DefaultImagePreviewAlertDialogFragmentArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class ImageArgs(override val dataAccessId: Long,
                val imageUrl: String) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): ImageArgs {
            return DefaultImagePreviewAlertDialogFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
