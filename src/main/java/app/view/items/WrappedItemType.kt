package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.WrappedViewHolder
import ui.viewholders2.ItemViewHolder

class WrappedItemType : BaseViewTypeFactory() {
    /**
     * Create the wrapped view holder.
     *
     * @param itemView The item view
     * @param viewType The view type
     * @param factory  The factory if needed.
     * @return A WrappedViewHolder.
     */
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // The first factory is picked. When no factory is passed, null is passed on instead,
        // like the explicit size checks in the other item types.
        return WrappedViewHolder(itemView, factory.firstOrNull())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Placeholder int. The read in createFromParcel must match it if fields are ever added.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<WrappedItemType> {
        override fun createFromParcel(parcel: Parcel): WrappedItemType {
            // Discards the placeholder so the parcel position matches what was written.
            parcel.readInt()
            return WrappedItemType()
        }

        override fun newArray(size: Int): Array<WrappedItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WrappedItemType> = ParcelCreator()
    }
}
