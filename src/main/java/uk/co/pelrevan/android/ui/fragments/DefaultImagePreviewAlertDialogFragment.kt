/*
 * Shows a full-screen translucent preview of one image whose URL comes from ImageArgs. The layout
 * holds a PhotoView, and once the view exists the app's image loader displays the image in it.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.github.chrisbanes.photoview.PhotoView
import fragmentargs.HostFragment
import app.ui.messages.GlideImageLoader as DefaultImageLoader
import app.navigation2.ImageArgs
import app.navigation4.IdRes
import app.navigation4.LayoutIds

class DefaultImagePreviewAlertDialogFragment : BaseAppDialogFragment(),
    HostFragment {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    val imageArgs: ImageArgs? get() = arguments?.run { ImageArgs.fromBundle(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, since the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(LayoutIds.image_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments or no URL, an empty string is passed on to the loader.
        val imageUrl = imageArgs?.imageUrl ?: ""
        val mImageView = view.findViewById<PhotoView>(
            IdRes.photoView
        )
        // Load image
        DefaultImageLoader(view.context)
            .displayImage(
                imageUrl,
                android.R.color.transparent, mImageView
            )
    }
}
