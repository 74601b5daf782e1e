/*
 * Binds a school row: it fills the name and post code from the model's nested model and sends row
 * clicks through the ItemFactory. bind casts the item unchecked to SchoolAdapterModel. The choice
 * mode is told the row and position on every bind.
 */
package viewholders

import android.view.View
import android.widget.TextView
import adapter.ItemFactory
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import app.ids2.ViewIds
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

open class SchoolViewHolder(itemView: View, private val presenter: ItemFactory?) : ItemViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(ViewIds.NAME)
    private val postCodeView: TextView = itemView.findViewById(ViewIds.POST_CODE)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindSchool(item as SchoolAdapterModel, position, choiceMode)
    }

    open fun bindSchool(model: SchoolAdapterModel, position: Int, choiceMode: ChoiceMode?) {
        // A null nested model sets null text, which clears values left from a recycled row.
        setName(model.model?.name)
        setPostCode(model.model?.postCode)
        itemView.setOnClickListener { onItemClick(this, model, it) }
        // Runs during binding, not only when the row is tapped.
        choiceMode?.onItemClick(itemView, position)
    }

    private fun onItemClick(holder: SchoolViewHolder, model: SchoolAdapterModel, view: View) {
        // A click does nothing if there is no factory, if create returns null, or if its result is
        // not a View.OnClickListener.
        holder.presenter?.create(model)?.let { (it as? View.OnClickListener)?.onClick(view) }
    }

    protected open fun setName(sequence: CharSequence?) {
        nameView.text = sequence
    }

    protected open fun setPostCode(sequence: CharSequence?) {
        postCodeView.text = sequence
    }
}
