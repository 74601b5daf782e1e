/*
 * Gives every ImageLoadListener callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package app.ui.messages

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Abstract no-op adapter for ImageLoadListener.
 */
abstract class ImageLoadAdapter : ImageDisplayer.ImageLoadListener {
    override fun onLoadStarted(imageUri: String, view: View, drawable: Drawable?) {}
    override fun onLoadComplete(imageUri: String, view: View, loadedImage: Drawable) {}
    override fun onLoadFailed(imageUri: String, view: View) {}
}
