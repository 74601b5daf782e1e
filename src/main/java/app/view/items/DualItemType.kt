/*
 * Builds DualViewHolder rows that can take two factories, one per slot, and parcels itself as a
 * single constant int.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.DualViewHolder
import ui.viewholders2.ItemViewHolder

class DualItemType : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // Factories map by position: with one factory the second slot is null, with three the
        // third is ignored, and with none both slots are null.
        return DualViewHolder(
            itemView,
            if (factory.isNotEmpty()) factory[0] else null,
            if (factory.size > 1) factory[1] else null
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<DualItemType> {
        override fun createFromParcel(parcel: Parcel): DualItemType {
            // Consumes the marker written by writeToParcel before building a fresh instance.
            parcel.readInt()
            return DualItemType()
        }

        override fun newArray(size: Int): Array<DualItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DualItemType> = ParcelCreator()
    }
}
