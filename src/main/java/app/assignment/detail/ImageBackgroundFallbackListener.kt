/*
 * Image load callback that, once loading completes, sets the view's background to the
 * imageBackground resource and ignores the URI and drawable.
 */
package app.assignment.detail

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.messages.ImageLoadAdapter
import app.navigation4.AppIconRes

class ImageBackgroundFallbackListener : ImageLoadAdapter() {

    override fun onLoadComplete(imageUri: String, view: View, loadedImage: Drawable) {
        view.setBackgroundResource(
            AppIconRes.imageBackground
        )
    }
}
