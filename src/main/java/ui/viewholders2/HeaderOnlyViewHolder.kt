/*
 * Binds a BottomSheetItem as a header row that shows only its title in the standard text1 view.
 * Text size and padding are reapplied from dimensions on every bind.
 */
package ui.viewholders2

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ui.listener.ChoiceMode
import app.navigation4.DimenRes
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem

open class HeaderOnlyViewHolder(itemView: View) : ItemViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(android.R.id.text1)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindSheetItem(item as BottomSheetItem, position, choiceMode)
    }

    fun bindSheetItem(model: BottomSheetItem, position: Int, choiceMode: ChoiceMode?) {
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.resources.getDimension(DimenRes.sheet_text_size))
        // Start padding has its own dimension, while top, end and bottom share header_padding.
        titleView.setPadding(
            titleView.resources.getDimensionPixelSize(DimenRes.header_padding_start),
            titleView.resources.getDimensionPixelSize(DimenRes.header_padding),
            titleView.resources.getDimensionPixelSize(DimenRes.header_padding),
            titleView.resources.getDimensionPixelSize(DimenRes.header_padding)
        )
        setTitleText(model.getTitle(itemView.context))
    }

    protected open fun setTitleText(title: CharSequence?) {
        titleView.text = title
    }
}
