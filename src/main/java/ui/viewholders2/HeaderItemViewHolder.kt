/*
 * Renders a section header row from an AdapterModel's title. On each bind it applies text size and
 * padding from dimension resources. No click listener is set and selectionListener is not called.
 */
package ui.viewholders2

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.ui.listener.ChoiceMode
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

open class HeaderItemViewHolder(itemView : View) : ItemViewHolder(itemView){
    private val titleView : TextView = itemView.findViewById(android.R.id.text1)

    override fun bind(model : Any?, position : Int, selectionListener : ChoiceMode?){
        bindModel(model as AdapterModel, position, selectionListener)
    }

    fun bindModel(model : AdapterModel, position: Int, selectionListener : ChoiceMode?){

        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.resources.getDimension(app.navigation4.DimenRes.itemTextSize))
        // Padding is given as left, top, right, bottom: only the left edge uses itemPaddingStart,
        // and the other three share itemPadding.
        titleView.setPadding(
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.itemPaddingStart),
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.itemPadding),
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.itemPadding),
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.itemPadding)
        )

        setTitle(model.getTitle(itemView.context))
    }


    protected open fun setTitle(title : CharSequence?){
        titleView.text = title
    }
}
