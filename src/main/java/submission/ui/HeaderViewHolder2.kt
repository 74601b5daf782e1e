/*
 * Binds a SubmissionEventModel as a list header row. Its header text goes into the platform text1
 * view, or an empty string when the header is null, and the header background resource is applied.
 * A click anywhere on the row is forwarded to an optional factory. Subclasses can change the
 * binding or the title handling by overriding the open bindHeader and setTitle.
 */
package submission.ui

import android.view.View
import android.widget.TextView
import app.navigation4.AppIconRes
import app.workset.models.SubmissionEventModel
import adapter.ItemFactory
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

open class HeaderViewHolder2(
    itemView: View,
    private val headerItemClickFactory: ItemFactory?,
) : ItemViewHolder(itemView) {

    private val headerTitle: TextView           = itemView.findViewById(android.R.id.text1)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        // The unchecked cast throws if the item is null or is not a SubmissionEventModel.
        bindHeader(item as SubmissionEventModel, position, choiceMode)
    }

    open fun bindHeader(item: SubmissionEventModel, position: Int, choiceMode: ChoiceMode?) {
        setTitle(item.header ?: "")

        headerTitle.setBackgroundResource(AppIconRes.headerBackground)

        // The listener is replaced on each bind, so a click always refers to the model most
        // recently bound to this recycled row.
        itemView.setOnClickListener {
            dispatchHeaderClick(this, item, it)
        }
    }

    protected open fun setTitle(title: CharSequence) {
        headerTitle.text = title
    }

    /**
     * Asks the factory for an object when the click happens, not at bind time, and runs it only if
     * it is a View.OnClickListener. A missing factory, a null result or any other type makes the
     * click do nothing.
     */
    private fun dispatchHeaderClick(
        holder: HeaderViewHolder2,
        model: SubmissionEventModel,
        view: View
    ) {
        var clickListener: View.OnClickListener? = null
        holder.headerItemClickFactory?.let { f ->
            f.create(model)?.let {
                if (it is View.OnClickListener) {
                    clickListener = it
                }
            }
        }
        clickListener?.run {
            onClick(view)
        }
    }
}
