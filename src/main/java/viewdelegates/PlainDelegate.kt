package viewdelegates

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.ViewTypeSpec
import app.settings.PersonalizationItemModel
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder

/**
 * The personalisation grid's cells: one view type, a cell filled with its colour that hands a click
 * to the adapter's item factory (which chooses that colour).
 */
class PlainDelegate() : ViewTypeSpec {

    override fun getViewTypeCount(): Int = 1

    override fun getItemViewType(data: List<Any>, i: Int): Int = 0

    override fun create(
        itemView: View,
        viewType: Int,
        factory: ItemViewHolder.Factory?,
        vararg itemFactories: ItemFactory
    ): ItemViewHolder = ColorCellHolder(itemView, itemFactories.firstOrNull())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    private class ColorCellHolder(itemView: View, private val factory: ItemFactory?) : ItemViewHolder(itemView) {
        override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
            (item as? PersonalizationItemModel)?.let { itemView.setBackgroundColor(it.getColorInt()) }
            // The listener is replaced on every bind, so a recycled cell acts on its current item.
            itemView.setOnClickListener { view ->
                (item?.let { factory?.create(it) } as? View.OnClickListener)?.onClick(view)
            }
            choiceMode?.onItemClick(itemView, position)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlainDelegate> {
            override fun createFromParcel(source: Parcel) = PlainDelegate()
            override fun newArray(size: Int) = arrayOfNulls<PlainDelegate>(size)
        }
    }
}
