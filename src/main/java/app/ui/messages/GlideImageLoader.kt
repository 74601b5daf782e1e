/*
 * Loads an image from a URI string into an ImageView through Glide, with an optional fit-center
 * transform and a placeholder drawable. A RequestListener reports completion and failure to the
 * caller's ImageLoadListener, while a custom ImageViewTarget sets the final drawable on the view
 * and then calls the listener's onLoadStarted.
 */
package app.ui.messages

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * Loads images using Glide.
 */
class GlideImageLoader(private val context: Context) : ImageDisplayer {

    override fun displayImage(
        uri: String,
        drawable: Drawable?,
        imageView: ImageView,
        applyOptions: Boolean,
        listener: ImageDisplayer.ImageLoadListener?
    ) {
        var request = Glide.with(context).load(uri)
        // The fit-center transform is added only when applyOptions is true; the placeholder is
        // applied in every case and may be null.
        if (applyOptions) {
            request = request.apply(RequestOptions.fitCenterTransform())
        }
        request.apply(RequestOptions.placeholderOf(drawable))
            .listener(GlideLoadListener(listener, uri, imageView))
            .into(GlideDrawableTarget(imageView, listener, uri))
    }

    override fun displayImage(
        uri: String,
        drawableRes: Int,
        imageView: ImageView,
        applyOptions: Boolean,
        listener: ImageDisplayer.ImageLoadListener?
    ) {
        // The resource id is resolved against the loader's own Context, not the view's.
        displayImage(uri, ContextCompat.getDrawable(context, drawableRes), imageView, applyOptions, listener)
    }

    class GlideLoadListener(
        private val listener: ImageDisplayer.ImageLoadListener?,
        private val uri: String,
        private val imageView: ImageView
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            listener?.onLoadFailed(uri, imageView)
            // Returning false leaves the request unhandled, so Glide still passes the outcome on
            // to the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            listener?.onLoadComplete(uri, imageView, resource)
            return false
        }
    }

    class GlideDrawableTarget(
        private val imageView: ImageView,
        private val listener: ImageDisplayer.ImageLoadListener?,
        private val uri: String
    ) : ImageViewTarget<Drawable>(imageView) {
        override fun setResource(resource: Drawable?) {
            applyDrawable(resource)
        }

        protected fun applyDrawable(drawable: Drawable?) {
            // Null resources are skipped, so neither the view nor the listener is touched for
            // them.
            drawable?.let {
                imageView.setImageDrawable(it)
                listener?.onLoadStarted(uri, imageView, it)
            }
        }
    }
}
