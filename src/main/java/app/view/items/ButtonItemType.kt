/*
 * Creates ButtonViewHolder objects, passing along at most one factory, and supports Parcel round
 * trips that carry a single int because the type itself keeps no state.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.ButtonViewHolder
import ui.viewholders2.ItemViewHolder

class ButtonItemType : BaseViewTypeFactory() {
    /**
     * Create the view holder
     *
     * @param itemView The item View.
     * @param viewType The viewType
     * @param factory  A list of factories if needed.
     * @return The view holder.
     */
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // The factory argument is the first entry, or null when the caller passed none, so the
        // holder must cope with a missing factory.
        return ButtonViewHolder(
            itemView,
            if (factory.isNotEmpty()) factory[0] else null
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ButtonItemType> {
        override fun createFromParcel(parcel: Parcel): ButtonItemType {
            // The value is discarded, but it must still be read so the Parcel position matches
            // what was written.
            parcel.readInt()
            return ButtonItemType()
        }

        override fun newArray(size: Int): Array<ButtonItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonItemType> = ParcelCreator()
    }
}
