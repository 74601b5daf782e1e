/*
 * Shows an attachment as a preview tile. Each bind first hides the name and size views and resets
 * the image to a placeholder with a background. It then loads the file through GlideImageLoader
 * when the name or the URL looks like an image, or otherwise draws a LabelDrawable with the
 * uppercased extension. Nothing beyond the reset happens when the filename is null or blank or the
 * URL is blank. Tile clicks go to a handler that the optional ItemFactory builds on each click.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.ImageFileHelper
import app.format.ImageUrlChecker
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.StringIds
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import app.shape.LabelDrawable
import app.shape.RoundedShape
import java.util.Locale
import uk.co.pelrevan.android.db.entities.Attachment

class GroupItemViewHolder(itemView: View, private val clickFactory: ItemFactory?) :
    ItemViewHolder(itemView) {
    private var previewView: ImageView? = itemView.findViewById(IdRes.preview_image)
    private var filenameView: TextView? = itemView.findViewById(IdRes.preview_name)
    private var sizeView: TextView? = itemView.findViewById(IdRes.preview_size)
    private val extensionHelper: ImageUrlChecker = ImageFileHelper()
    private val imageLoader = GlideImageLoader(itemView.context)

    private fun onPreviewClick(model: Attachment, view: View) {
        val action = clickFactory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindAttachment(item as Attachment, position, choiceMode)
    }

    fun bindAttachment(model: Attachment, position: Int, choiceMode: ChoiceMode?) {
        // The reset comes first because the row is recycled, so an earlier attachment's image
        // would otherwise stay while no preview applies.
        filenameView?.visibility = View.GONE
        sizeView?.visibility = View.GONE
        previewView?.setImageResource(AppIconRes.file_placeholder)
        previewView?.setBackgroundResource(AppIconRes.preview_background)

        val fileName = model.filename
        if (fileName != null && !fileName.isBlank() && !model.fileUrl.isBlank()) {
            // Either check is enough. For example, a filename with no image extension still gets a
            // preview if the URL is recognised as an image.
            if (extensionHelper.isImageUrl(model.filename) || extensionHelper.isImageUrl(model.fileUrl)) {
                loadPreview(model)
            } else {
                showFileTypeIcon(model)
            }
        }

        filenameView?.text = model.filename
        itemView.setOnClickListener { onPreviewClick(model, it) }
    }

    private fun loadPreview(attachment: Attachment) {
        previewView?.let {
            // The placeholder resource is passed with the URL and the target view.
            imageLoader.displayImage(attachment.fileUrl, AppIconRes.file_placeholder, it)
        }
    }

    private fun showFileTypeIcon(attachment: Attachment) {
        // The extension falls back from the filename, to the URL, to the file_type_fallback
        // string. For example, if the filename yields none but the URL yields "pdf", the label
        // reads "PDF". Locale.US keeps the uppercasing independent of the device language.
        var extension = extensionHelper.getFileExtension(attachment.filename).uppercase(Locale.US)
        if (extension.isBlank()) {
            extension = extensionHelper.getFileExtension(attachment.fileUrl).uppercase(Locale.US)
        }
        if (extension.isBlank()) {
            extension = itemView.context.getString(StringIds.file_type_fallback).uppercase(Locale.US)
        }
        // Label colours, border width and corner radius are read from resources on every call.
        val backgroundColor = ContextCompat.getColor(itemView.context, ColorRes2.label_background)
        val borderWidth = itemView.context.resources.getDimensionPixelSize(DimenRes.label_border_width)
        val shape = RoundedShape(itemView.context.resources.getDimensionPixelSize(DimenRes.label_corner_radius))
        val textColor = ContextCompat.getColor(itemView.context, ColorRes2.label_text)
        val drawable = LabelDrawable(
            text = extension,
            backgroundColor = backgroundColor,
            borderWidth = borderWidth,
            drawableShape = shape,
            textColor = textColor
        )
        previewView?.setImageDrawable(drawable)
    }
}
