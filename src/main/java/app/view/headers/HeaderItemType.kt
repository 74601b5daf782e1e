package app.view.headers

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.attendance4.HeaderViewHolder
import ui.viewholders2.ItemViewHolder

class HeaderItemType : BaseViewTypeFactory() {
    /**
     * Create a HeaderViewHolder.
     *
     * @param itemView The item View
     * @param viewType The viewType
     * @param factory  A factory list if needed
     * @return A HeaderViewHolder.
     */
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // The first factory is picked. When no factory is passed, null is passed on instead,
        // like the explicit size checks in the other item types.
        return HeaderViewHolder(itemView, factory.firstOrNull())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A single placeholder int is written so the parcel is never empty. createFromParcel must
        // read it back to stay aligned.
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<HeaderItemType> {
        override fun createFromParcel(parcel: Parcel): HeaderItemType {
            // Consumes the placeholder int written by writeToParcel. The value is discarded
            // because this type has no state.
            parcel.readInt()
            return HeaderItemType()
        }

        override fun newArray(size: Int): Array<HeaderItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeaderItemType> = ParcelCreator()
    }
}
