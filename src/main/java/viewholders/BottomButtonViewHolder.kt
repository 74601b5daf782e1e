/*
 * Binds a list row that shows a model's bottom text and a button with a fixed label. bind casts
 * the item to SchoolAdapterModel, so a null or differently typed item throws. Subclasses can
 * change the binding through bindBottom or setBottomText.
 */
package viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base2.SchoolView
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import app.navigation4.IdRes
import uires.StringIds
import uk.co.pelrevan.android.ui.actions.OpenActivityAction
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

open class BottomButtonViewHolder(itemView: View) : ItemViewHolder(itemView) {
    private val bottomText: TextView = itemView.findViewById(IdRes.TEXT)
    private val actionButton: Button = itemView.findViewById(IdRes.ACTION_BUTTON)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindBottom(item as SchoolAdapterModel, position, choiceMode)
    }

    open fun bindBottom(model: SchoolAdapterModel, position: Int, choiceMode: ChoiceMode?) {
        setBottomText(model.bottom)
        actionButton.setText(StringIds.BUTTON_TEXT)
        // The listener is set again on each bind, so a recycled row never keeps an older listener.
        actionButton.setOnClickListener(::onActionClick)
    }

    /**
     * Does nothing unless the button's context is a SchoolView.
     */
    private fun onActionClick(v: View) {
        // The action only runs when the view is hosted by a SchoolView
        (v.context as? SchoolView)?.let { OpenActivityAction().execute(it, null) }
    }

    protected open fun setBottomText(sequence: CharSequence?) {
        bottomText.text = sequence
    }
}
