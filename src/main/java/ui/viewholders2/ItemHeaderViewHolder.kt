/*
 * Shows the header text of an AssignmentAdapterModel in a single TextView, with no click handling
 * and no selection callback.
 */
package ui.viewholders2

import android.view.View
import android.widget.TextView
import app.ui.listener.ChoiceMode
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel

public open class ItemHeaderViewHolder(itemView : View) : ItemViewHolder(itemView){

    private val headerView : TextView = itemView.findViewById(android.R.id.text1)

    override fun bind(model : Any?, position : Int, selectionListener : ChoiceMode?){
        bindHeader(model as AssignmentAdapterModel, position, selectionListener)
    }

    fun bindHeader(model : AssignmentAdapterModel, position: Int, selectionListener : ChoiceMode?){
        setHeader(model.header)
    }

    protected open fun setHeader(header : CharSequence?){
        headerView.text = header
    }
}
