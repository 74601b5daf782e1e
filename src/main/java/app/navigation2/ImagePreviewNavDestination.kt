/*
 * Wraps an image-preview alert dialog intent as a navigation destination and exposes the caller's
 * update mode, a directions action and the dialog's destination id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.ImagePreviewAlertDialogFragmentIntent

class ImagePreviewNavDestination(
    private val fragmentIntent: ImagePreviewAlertDialogFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    /**
     * The dialog is reached through MainNavigationDirections, like the other destinations here.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toImagePreviewAlertDialogFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.imagePreviewAlertDialogFragment
}
