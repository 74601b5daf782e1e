/*
 * Provides ImageViewHolder instances with an optional first factory and parcels itself as one
 * constant int, since it has no state to save.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.ImageViewHolder
import ui.viewholders2.ItemViewHolder

class ImageItemType : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // Indexing is guarded by isNotEmpty, so an empty factory list yields null instead of an
        // out-of-bounds exception.
        return ImageViewHolder(itemView, if (factory.isNotEmpty()) factory[0] else null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ImageItemType> {
        override fun createFromParcel(parcel: Parcel): ImageItemType {
            // Skipping the int keeps the Parcel read position in step with writeToParcel.
            parcel.readInt()
            return ImageItemType()
        }

        override fun newArray(size: Int): Array<ImageItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItemType> = ParcelCreator()
    }
}
