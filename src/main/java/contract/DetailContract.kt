package contract

import android.net.Uri
import app.state.view.OverlayContract

/**
 * A detail screen (DetailView): hero image, title, description, an action button and a back
 * button. The update overlay's content is shown as its details, with the back button where the
 * overlay may be closed.
 */
interface DetailContract : OverlayContract {

    fun showDetails(title: String, description: String, uri: Uri?, showBackButton: Boolean)

    override fun showOverlayContent(title: String, description: String, imageUri: Uri?, allowClose: Boolean) =
        showDetails(title, description, imageUri, allowClose)
}
