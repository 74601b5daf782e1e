/*
 * Makes a SummaryViewHolder for each created item view and saves itself to a Parcel as one
 * constant int, since there is no field to keep.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.SummaryViewHolder
import ui.viewholders2.ItemViewHolder

class SummaryItemType : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // Only factory[0] reaches the holder; an empty list passes null instead.
        return SummaryViewHolder(itemView, if (factory.isNotEmpty()) factory[0] else null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<SummaryItemType> {
        override fun createFromParcel(parcel: Parcel): SummaryItemType {
            // The marker is read and ignored; every restored instance is identical to a new one.
            parcel.readInt()
            return SummaryItemType()
        }

        override fun newArray(size: Int): Array<SummaryItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryItemType> = ParcelCreator()
    }
}
