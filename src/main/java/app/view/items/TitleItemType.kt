/*
 * Creates TitleViewHolder rows with an optional factory and supports Parcel round trips that carry
 * nothing but a constant int.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.TitleViewHolder
import ui.viewholders2.ItemViewHolder

class TitleItemType : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // For example, factories A, B and C give the holder A; no factories give it null.
        return TitleViewHolder(itemView, if (factory.isNotEmpty()) factory[0] else null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The written 1 carries no meaning; createFromParcel reads it back only to stay in step.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<TitleItemType> {
        override fun createFromParcel(parcel: Parcel): TitleItemType {
            parcel.readInt()
            return TitleItemType()
        }

        override fun newArray(size: Int): Array<TitleItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitleItemType> = ParcelCreator()
    }
}
