package app.state.view

import android.net.Uri
import app.base.ContentViewProvider

/**
 * The view of the app update overlay: shows its title, description and image, and whether it
 * may be closed.
 */
interface OverlayContract : ContentViewProvider {

    fun showOverlayContent(title: String, description: String, imageUri: Uri?, allowClose: Boolean)
}
