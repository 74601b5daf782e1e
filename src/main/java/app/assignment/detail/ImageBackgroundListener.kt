/*
 * Image load callback that, on load completion, gives the view the imageBackground resource as its
 * background, whatever image was loaded.
 */
package app.assignment.detail

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.messages.ImageLoadAdapter
import app.navigation4.AppIconRes

class ImageBackgroundListener : ImageLoadAdapter() {

    override fun onLoadComplete(imageUri: String, view: View, loadedImage: Drawable) {
        view.setBackgroundResource(
            AppIconRes.imageBackground
        )
    }
}
