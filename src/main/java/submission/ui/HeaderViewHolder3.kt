/*
 * Shows a header row for a SubmissionRow: the row's header text goes into the standard text1 view,
 * and a click on the whole row is passed to a listener built by the optional ItemFactory.
 */
package submission.ui

import adapter.ItemFactory
import android.view.View
import android.widget.TextView
import app.model2.SubmissionRow
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

internal open class HeaderViewHolder3(
    itemView: View,
    private val handlerFactory: ItemFactory?
) : ItemViewHolder(itemView) {

    private val headerText: TextView = itemView.findViewById(android.R.id.text1)

    /**
     * Nothing happens when there is no factory or when the factory returns something that is not a
     * View.OnClickListener.
     */
    private fun onHeaderClick(model: SubmissionRow, view: View) {
        (handlerFactory?.create(model) as? View.OnClickListener)
            ?.onClick(view)
    }

    override fun bind(model: Any?, position: Int, choiceMode: ChoiceMode?) {
        // Any model that is not a SubmissionRow fails here with a ClassCastException.
        bindHeader(model as SubmissionRow, position, choiceMode)
    }

    open fun bindHeader(model: SubmissionRow, position: Int, choiceMode: ChoiceMode?) {
        setHeader(model.getHeader())
        // The listener is set again on every bind, so a reused holder passes its current row to
        // the factory.
        itemView.setOnClickListener { view -> onHeaderClick(model, view) }
    }

    protected open fun setHeader(header: CharSequence?) {
        headerText.setText(header)
    }
}
