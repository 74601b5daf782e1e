package submission.ui

import android.view.View
import android.widget.TextView
import app.workset.models.ToDoListItemModel
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder as BaseViewHolder

/**
 * ViewHolder effectively detailing how a particular subject header should relate
 * @param itemView View that this holder will be holding (and modifying for the item)
 */
open class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

	/**
	 * The layout must contain android.R.id.text1, or this lookup fails when the holder is created.
	 */
	private val textView: TextView = itemView.findViewById(android.R.id.text1)

	override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
		bindModel(item as ToDoListItemModel, position, choiceMode)
	}

	/**
	 * @param model item whose header is shown
	 * @param position Position of the item in the list
	 * @param choiceMode  choice mode associated with the recyclerview (when supported)
	 */
	open fun bindModel(model: ToDoListItemModel, position: Int, choiceMode: ChoiceMode?) {
		// A null header leaves the text empty.
		setHeader(model.header)
	}



	/**
	 * Set the title for the ViewHolder
	 * @param label String that will be set to the title
	 */
	protected open fun setHeader(label: CharSequence?) {
		textView.text = label
	}
}
