/*
 * Builds ActionViewHolder rows from an item view and an optional factory, and can be written to
 * and restored from a Parcel, where it stores only a fixed marker value because it holds no state.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.ActionViewHolder
import ui.viewholders2.ItemViewHolder

class ActionItemType : BaseViewTypeFactory() {
    /**
     * Create an ActionViewHolder.
     *
     * @param itemView The item View
     * @param viewType The viewType
     * @param factory  The factory pattern to use to construct view.
     * @return An ActionViewHolder.
     */
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // Only the first factory is used; extras are ignored and an empty list gives the holder
        // null.
        return ActionViewHolder(itemView, if (factory.isNotEmpty()) factory[0] else null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<ActionItemType> {
        override fun createFromParcel(parcel: Parcel): ActionItemType {
            // Reading the marker consumes the int writeToParcel wrote, keeping later reads from
            // the same Parcel aligned.
            parcel.readInt()
            return ActionItemType()
        }

        override fun newArray(size: Int): Array<ActionItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionItemType> = ParcelCreator()
    }
}
