/*
 * Makes a single kind of view holder for every row, ignoring the view type and any factories
 * passed in. Parceling writes one int that creation reads and discards, so a restored copy is a
 * fresh instance with no state.
 */
package app.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.ui.attendance.PlainViewHolder
import ui.viewholders2.ItemViewHolder

class PlainViewType : BaseViewTypeFactory() {
    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory): ItemViewHolder {
        return PlainViewHolder(itemView)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class PlainViewTypeCreator : Parcelable.Creator<PlainViewType> {
        override fun createFromParcel(parcel: Parcel): PlainViewType {
            // Reads back the int from writeToParcel so the parcel stays aligned, then builds a new
            // instance.
            parcel.readInt()
            return PlainViewType()
        }

        override fun newArray(size: Int): Array<PlainViewType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlainViewType> = PlainViewTypeCreator()
    }
}
