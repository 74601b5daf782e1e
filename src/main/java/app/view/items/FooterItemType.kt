/*
 * Creates FooterViewHolder rows from the item view alone and writes a single constant int when
 * parcelled, read back and discarded on restore.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.FooterViewHolder
import ui.viewholders2.ItemViewHolder

class FooterItemType : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // Any factories passed in are ignored; the footer holder is built from the view only.
        return FooterViewHolder(itemView)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The int is a placeholder: the type has no fields, and createFromParcel only skips it.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<FooterItemType> {
        override fun createFromParcel(parcel: Parcel): FooterItemType {
            parcel.readInt()
            return FooterItemType()
        }

        override fun newArray(size: Int): Array<FooterItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FooterItemType> = ParcelCreator()
    }
}
