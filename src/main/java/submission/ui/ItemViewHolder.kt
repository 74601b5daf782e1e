package submission.ui

import android.view.View
import android.widget.TextView
import adapter.ItemFactory
import app.workset.models.DiscussionListItem
import app.ui.listener.ChoiceMode
import app.navigation4.AppIconRes
import ui.viewholders2.ItemViewHolder as BaseViewHolder

/**
 * ViewHolder effectively detailing how a particular item should relate
 * @param itemView View that this holder will be holding (and modifying for the item)
 * @param callback [ItemFactory] Callback for specific item domain item models to process the data.
 */
open class ItemViewHolder(itemView: View, private val callback: ItemFactory?) : BaseViewHolder(itemView) {

	/**
	 * The layout must contain android.R.id.text1.
	 */
	private val textView: TextView = itemView.findViewById(android.R.id.text1)

    /**
     * Method invoked when an item is clicked. Runs the callback's action for the item when it is a click listener.
     *
     * @param item      holder whose item was clicked
     * @param entity    the clicked item
     * @param view      the clicked view
     */
    private fun onItemClicked(item: ItemViewHolder, entity: DiscussionListItem, view: View) {
        //Confirm if we have a callback - if not bail out.
        item.callback?.create(entity)?.apply {
            // The click runs only when the created action is also a View.OnClickListener.
            // Otherwise it is ignored, as is a null callback.
            if (this is View.OnClickListener) (this as View.OnClickListener).onClick(view)
        }
    }

	override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
		bindModel(item as DiscussionListItem, position, choiceMode)
	}

	/**
	 * @param model item to show in this holder
	 * @param position Position of the item in the list
	 * @param choiceMode  choice mode associated with the recyclerview (when supported)
	 */
	open fun bindModel(model: DiscussionListItem, position: Int, choiceMode: ChoiceMode?) {
		// A null header is shown as an empty title.
		setTitle(model.header ?: "")
		textView.setBackgroundResource(AppIconRes.U1)
		// The listener is set again on every bind, so it always refers to the current model.
		itemView.setOnClickListener { view ->
			onItemClicked(this, model, view)
		}
	}


	/**
	 * Set the title for the ViewHolder
	 * @param title String that will be set to the title
	 */
	protected open fun setTitle(title: CharSequence) {
		textView.text = title
	}
}
