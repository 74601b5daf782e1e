/*
 * Builds item view holders and can be written to and restored from a Parcel. The parcel form is a
 * single int that carries no data.
 */
package app.holder2

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.ItemViewHolder
import viewholders.ItemViewHolderImpl
import app.adapters.viewtypes.BaseViewTypeFactory

class ItemHolderFactory : BaseViewTypeFactory() {
    /**
     * Ignores viewType and holderFactory. The first two factories are passed on, and getOrNull
     * gives null for any that are missing. For example, with one factory the second argument is
     * null. Any factories beyond two are dropped.
     */
    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory): ItemViewHolder {
        return ItemViewHolderImpl(
            itemView,
            factory.getOrNull(0),
            factory.getOrNull(1),
        )
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The factory holds no state; only a marker value is written.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemHolderFactory> = object : Parcelable.Creator<ItemHolderFactory> {
            override fun createFromParcel(parcel: Parcel): ItemHolderFactory {
                // The marker is read only to consume the int that writeToParcel wrote.
                parcel.readInt()
                return ItemHolderFactory()
            }

            override fun newArray(size: Int): Array<ItemHolderFactory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
