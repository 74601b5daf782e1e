/*
 * Builds group item holders for one view type and parcels with no state beyond a placeholder int.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.GroupItemViewHolder
import ui.viewholders2.ItemViewHolder

class GroupViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // singleOrNull gives the factory only when exactly one is passed. Zero factories, or two
        // or more, both give the holder null.
        return GroupItemViewHolder(itemView, factory.singleOrNull())
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // This is paired with the readInt in CREATOR. Dropping either side would shift later
            // reads in a shared parcel.
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GroupViewTypeFactory> = object :
                Parcelable.Creator<GroupViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): GroupViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return GroupViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<GroupViewTypeFactory>(size)
        }
    }
}
