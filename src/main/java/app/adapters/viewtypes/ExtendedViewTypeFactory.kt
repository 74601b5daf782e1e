/*
 * Builds extended item holders for a single view type and parcels as a stateless marker, so a
 * restored copy is the same as a new one.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.ExtendedItemViewHolderImpl
import ui.viewholders2.ItemViewHolder

class ExtendedViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // Up to three factories are passed by position, with missing ones as null. The holder
        // factory is passed only when it is a weblink callback, and otherwise as null.
        return ExtendedItemViewHolderImpl(itemView, factory.getOrNull(0), factory.getOrNull(1), factory.getOrNull(2), holderFactory as? ExtendedItemViewHolderImpl.WeblinkCallback)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The int carries no state. CREATOR reads it back so the parcel position stays
            // balanced for any data that follows.
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExtendedViewTypeFactory> = object :
                Parcelable.Creator<ExtendedViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): ExtendedViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return ExtendedViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<ExtendedViewTypeFactory>(size)
        }
    }
}
