/*
 * A Parcelable view type factory whose create always returns a FactoryItemViewHolder, ignoring the
 * view type and holder factory. Parcelling writes one int and reading consumes it, so instances
 * carry no data across a Parcel.
 */
package app.ui.holder

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import calendar.ui.FactoryItemViewHolder
import ui.viewholders2.ItemViewHolder
import app.adapters.viewtypes.BaseViewTypeFactory

class ItemHolderCreator : BaseViewTypeFactory() {

    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factories: ItemFactory?
    ): ItemViewHolder {
        // Only the first supplied factory is used; with no factories, null is passed on.
        return FactoryItemViewHolder(itemView, factories.firstOrNull())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ItemHolderCreator> {
        override fun createFromParcel(parcel: Parcel): ItemHolderCreator {
            // Must read exactly the one int that writeToParcel wrote, so later values in the
            // Parcel stay aligned; the value itself is ignored.
            parcel.readInt()
            return ItemHolderCreator()
        }

        override fun newArray(size: Int): Array<ItemHolderCreator?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR =
            ParcelCreator()
    }
}
