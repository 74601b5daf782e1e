/*
 * Supplies BannerViewHolder instances for a list adapter and round-trips through a Parcel as a
 * single placeholder int, since the type carries no fields.
 */
package app.view.items

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.points.BannerViewHolder
import ui.viewholders2.ItemViewHolder

class BannerItemType : BaseViewTypeFactory() {
    /**
     * Create a BannerViewHolder.
     *
     * @param itemView The item View.
     * @param viewType The viewType.
     * @param factory  Factory list if needed.
     * @return The BannerViewHolder.
     */
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory
    ): ItemViewHolder {
        // With no factories the banner holder receives null; with two or more, all but the first
        // are dropped.
        return BannerViewHolder(itemView, if (factory.isNotEmpty()) factory[0] else null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<BannerItemType> {
        override fun createFromParcel(parcel: Parcel): BannerItemType {
            parcel.readInt()
            return BannerItemType()
        }

        override fun newArray(size: Int): Array<BannerItemType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Android locates a Parcelable's creator through a static CREATOR field; JvmField exposes
         * this property as one.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BannerItemType> = ParcelCreator()
    }
}
