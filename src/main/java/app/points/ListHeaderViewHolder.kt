/*
 * Shows a group header title in the platform text1 view, using a default string when the model has
 * no header; the index and choice mode are not used.
 */
package app.points

import android.view.View
import android.widget.TextView
import app.kudos.items.ClassGroupModel
import app.navigation4.StringIds
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

class ListHeaderViewHolder: ItemViewHolder {

    private val titleText: TextView

    constructor(itemView: View) : super(itemView) {
        this.titleText = itemView.findViewById(android.R.id.text1)
    }

    public override fun bind(item: Any?, index: Int, choiceMode: ChoiceMode?) {
        bindModel(item as ClassGroupModel, index, choiceMode)
    }

    fun bindModel(model: ClassGroupModel, index: Int, choiceMode: ChoiceMode?) {
        titleText.run { setTitle(model.header ?: "") }
    }

    /**
     * Null headers, which bindModel maps to "", and empty headers both get defaultHeaderTitle
     * instead.
     */
    protected fun setTitle(title: CharSequence) {
        titleText.text = if (title.isEmpty()) {
            itemView.context.getString(StringIds.defaultHeaderTitle)
        }
        else title

    }

}
