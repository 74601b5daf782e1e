/*
 * Splits a list of ClassGroupModel items into header and ordinary rows: getItemViewType gives each
 * position a code, and create builds the matching holder. Only the view type count is saved to and
 * restored from a Parcel.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.kudos.items.ClassGroupModel
import app.points.ListHeaderViewHolder
import app.points.ListViewHolder
import ui.viewholders2.ItemViewHolder

class ListHeaderItemType(
    private val viewTypeCount: Int = 2
) : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // Code 1 marks header models; any other code builds a ListViewHolder with up to two
        // factories.
        return if (viewType == 1) {
            ListHeaderViewHolder(itemView)
        } else {
            ListViewHolder(
                itemView,
                if (factory.isNotEmpty()) factory[0] else null,
                if (factory.size > 1) factory[1] else null
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Every model in the list must be a ClassGroupModel, or this cast throws
        // ClassCastException.
        return if ((models[position] as ClassGroupModel).shouldUseAsHeader()) {
            1
        } else {
            0
        }
    }

    override fun getViewTypeCount(): Int {
        return viewTypeCount
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(viewTypeCount)
    }

    class ParcelCreator : Parcelable.Creator<ListHeaderItemType> {
        override fun createFromParcel(parcel: Parcel): ListHeaderItemType {
            // Restores the saved count, so an instance made with ListHeaderItemType(3) comes back
            // reporting 3 rather than the default 2.
            return ListHeaderItemType(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ListHeaderItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListHeaderItemType> = ParcelCreator()
    }
}
