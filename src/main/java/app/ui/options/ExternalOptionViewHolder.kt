/*
 * Binds an ExternalViewOption into a row whose single TextView shows the option's title, with its
 * icon as a left compound drawable. bind casts the untyped model and delegates to bindModel.
 * bindModel fetches the icon and title through overridable hooks, applies padding and text size
 * from dimension resources, and wires a click that asks the optional ItemFactory for a listener.
 */
package app.ui.options

import adapter.ItemFactory
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.res.ids2.ResIdsGroupH
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import app.navigation4.DimenRes
import uk.co.pelrevan.android.models.ExternalViewOption

open class ExternalOptionViewHolder(itemView: View, private val actionFactory: ItemFactory?) : ItemViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(ResIdsGroupH.title)

    override fun bind(model: Any?, position: Int, choiceMode: ChoiceMode?) {
        // The cast throws if the adapter supplies anything other than an ExternalViewOption, null
        // included.
        val wrapper = model as ExternalViewOption
        this.bindModel(wrapper, position, choiceMode)
    }

    open fun bindModel(model: ExternalViewOption, position: Int, choiceMode: ChoiceMode?) {
        setIcon(loadIcon(titleView.context, model))
        setTitle(resolveTitle(titleView.context, model))
        titleView.compoundDrawablePadding = titleView.resources.getDimensionPixelSize(DimenRes.drawablePadding)
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.resources.getDimension(DimenRes.textSize))
        itemView.setOnClickListener {
            onItemClicked(this, model, it)
        }
        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setIcon(icon: Drawable?) {
        titleView.setCompoundDrawables(icon, null, null, null)
    }

    protected open fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    protected open fun resolveTitle(
        context: Context,
        model: ExternalViewOption
    ): CharSequence? {
        return model.getTitle(context)
    }

    protected open fun loadIcon(
        context: Context,
        model: ExternalViewOption
    ): Drawable? = model.getImage(context)?.apply {
        // setCompoundDrawables draws nothing without bounds, so the icon is given a square of
        // iconSize pixels.
        setBounds(0, 0,
            context.resources.getDimensionPixelSize(DimenRes.iconSize),
            context.resources.getDimensionPixelSize(DimenRes.iconSize)
        )
    }

    companion object {

        private fun onItemClicked(
            holder: ExternalOptionViewHolder,
            model: ExternalViewOption,
            view: View
        ) {
            // With no factory, or when create returns something other than a View.OnClickListener,
            // the click does nothing.
            val listener = holder.actionFactory?.create(model)
            (listener  as? View.OnClickListener)?.onClick(view)
        }
    }
}
