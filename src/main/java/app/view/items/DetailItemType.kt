/*
 * Yields a DetailViewHolder for each created item view and parcels itself as one constant int,
 * which restoration reads and throws away.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.DetailViewHolder
import ui.viewholders2.ItemViewHolder

class DetailItemType : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // For example, passing factories A and B gives the holder A only; passing none gives it
        // null.
        return DetailViewHolder(itemView, if (factory.isNotEmpty()) factory[0] else null)
    }

    /**
     * Zero signals that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<DetailItemType> {
        override fun createFromParcel(parcel: Parcel): DetailItemType {
            parcel.readInt()
            return DetailItemType()
        }

        override fun newArray(size: Int): Array<DetailItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailItemType> = ParcelCreator()
    }
}
