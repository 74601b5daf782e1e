/*
 * Shows an AdapterModel as a single TextView row. The row has the model's icon at the start, a
 * checked or unchecked icon at the end, and the model's title. Text size, icon size and padding
 * all come from dimension resources. A row click asks clickHandler to create an action from the
 * model, and runs it only if it is a View.OnClickListener.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.listener.ChoiceMode
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

open class FactoryItemViewHolder(itemView : View, private val clickHandler : ItemFactory?): ItemViewHolder(itemView){

    private val titleView : TextView = itemView.findViewById(android.R.id.text1)

    override fun bind(model : Any?, position : Int, selectionListener : ChoiceMode?){
        bindItem(model as AdapterModel, position, selectionListener)
    }

    fun bindItem(model : AdapterModel, position: Int, selectionListener : ChoiceMode?){

        val icon = model.getImage(titleView.context)

        // setCompoundDrawables draws with each drawable's existing bounds, so bounds must be set
        // first or the icon has no size; the square is iconSize by iconSize pixels.
        icon?.setBounds(0, 0,
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconSize),
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconSize)
        )

        // model.isChecked selects which end icon is loaded on every bind.
        val checkIcon = if(model.isChecked) getCheckedIcon(titleView.context)
                        else getUncheckedIcon(titleView.context)

        setIcons(icon, checkIcon)
        setTitle(model.getTitle(titleView.context))
        titleView.compoundDrawablePadding = titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconPadding)
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX to stop the size
        // being scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.resources.getDimension(app.navigation4.DimenRes.itemTextSize))

        itemView.setOnClickListener({ view -> onRowClicked(this, model, view) })

        selectionListener?.onItemClick(itemView, position)
    }

    protected open fun setIcons(start : Drawable?, end : Drawable?){
        // Only start and end slots are filled; top and bottom are passed as null.
        titleView.setCompoundDrawables(start, null, end, null)
    }

    protected open fun setTitle(title : CharSequence?){
        titleView.text = title
    }

    /**
     * Loads the checked drawable and sizes it like the start icon; it returns null if the drawable
     * cannot be loaded.
     */
    protected open fun getCheckedIcon(context : Context) : Drawable?{

        var icon = ContextCompat.getDrawable(context, app.navigation4.AppIconRes.checkedIcon)

        icon?.setBounds(0, 0,
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconSize),
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconSize)
        )

        return icon
    }

    protected open fun getUncheckedIcon(context : Context) : Drawable?{

        var icon =ContextCompat.getDrawable(context, app.navigation4.AppIconRes.uncheckedIcon)

        icon?.setBounds(0, 0,
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconSize),
                titleView.resources.getDimensionPixelSize(app.navigation4.DimenRes.iconSize)
        )

        return icon
    }

    private fun onRowClicked(holder : FactoryItemViewHolder, model : AdapterModel, view : View){

        // A null clickHandler, or a result that is not a View.OnClickListener, leaves the click
        // without effect.
        val action  = holder.clickHandler?.create(model)

        (action as? View.OnClickListener)?.onClick(view)
    }
}
