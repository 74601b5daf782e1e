/*
 * Builds an AlertDialog from a custom layout showing an optional image, a title, a description, an
 * optional action button and a close button. The theme is resolved before the dialog exists. The
 * init block then inflates the layout and binds each view it finds.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ids2.LayoutIds
import app.ids2.ViewIds
import app.resources2.AttrIds
import app.navigation4.AppIconRes

class InfoDialog(
    context: Context,
    themeResId: Int,
    titleText: CharSequence,
    drawable: Drawable?,
    descriptionText: CharSequence,
    actionLabel: CharSequence?,
    onTryAgainClickListener: View.OnClickListener?
) : AlertDialog(context, resolveThemeResId(context, themeResId)) {
    init {
        val layout = View.inflate(getContext(), LayoutIds.infoDialog, null)
        setView(layout, 0, 0, 0, 0)
        val imageInDialog = layout.findViewById<ImageView>(ViewIds.dialogImage)
        // Each view is looked up with a null-safe call, so a layout without one of these ids
        // simply skips that binding.
        if (drawable != null && imageInDialog != null) {
            imageInDialog.setImageDrawable(drawable)
        }
        val titleInDialog = layout.findViewById<TextView>(ViewIds.dialogTitle)
        titleInDialog?.setText(titleText)
        val descriptionInDialog = layout.findViewById<TextView>(ViewIds.dialogDescription)
        descriptionInDialog?.setText(descriptionText)
        val actionInDialog = layout.findViewById<TextView>(ViewIds.dialogAction)
        actionInDialog?.setOnClickListener(onTryAgainClickListener)
        actionInDialog?.setText(actionLabel)
        // 8 and 0 are View.GONE and View.VISIBLE. The action is hidden when the label is null,
        // empty or only whitespace, though its listener is still set.
        actionInDialog?.setVisibility(if (actionLabel.isNullOrBlank()) 8 else 0)
        val closeButtonInDialog = layout.findViewById<ImageButton>(ViewIds.dialogClose)
        closeButtonInDialog?.setImageDrawable(ContextCompat.getDrawable(getContext(), AppIconRes.close))
        closeButtonInDialog?.setOnClickListener { v: View? -> this.dismiss() }
    }

    companion object {
        /**
         * Kept in the companion because it runs as the superclass constructor argument, before the
         * instance exists. A themeResId of 0 is replaced by the resource that the context's theme
         * gives for dialogTheme.
         */
        fun resolveThemeResId(context: Context, themeResId: Int): Int {
            var themeId = themeResId
            if (themeId == 0) {
                val value = TypedValue()
                context.getTheme().resolveAttribute(AttrIds.dialogTheme, value, true)
                themeId = value.resourceId
            }
            return themeId
        }
    }
}
