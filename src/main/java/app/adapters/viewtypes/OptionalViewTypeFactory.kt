/*
 * Builds an optional factory holder for every row, passing it the first item factory or null when
 * none is given. It has no state and parcels as a single placeholder int.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.ItemViewHolder
import ui.viewholders2.OptionalFactoryViewHolder

class OptionalViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // viewType and holderFactory are ignored. With the single view type from the base class,
        // every row gets this holder.
        return OptionalFactoryViewHolder(itemView, factory.getOrNull(0))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // This balances the readInt in CREATOR, and both sides must change together.
            writeInt(1)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionalViewTypeFactory> = object :
                Parcelable.Creator<OptionalViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): OptionalViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return OptionalViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<OptionalViewTypeFactory>(size)
        }
    }
}
