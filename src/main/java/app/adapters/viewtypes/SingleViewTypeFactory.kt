/*
 * Supplies one plain holder for every row, ignoring view type and factories, and parcels as a
 * stateless placeholder.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.ItemViewHolder
import ui.viewholders2.SimpleItemViewHolder

class SingleViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // SimpleItemViewHolder gets only the view, so any item factories or holder factory passed
        // in are dropped.
        return SimpleItemViewHolder(itemView)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The int exists only so createFromParcel has a value to read back, and both sides
            // must change together.
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SingleViewTypeFactory> = object :
                Parcelable.Creator<SingleViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): SingleViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return SingleViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<SingleViewTypeFactory>(size)
        }
    }
}
