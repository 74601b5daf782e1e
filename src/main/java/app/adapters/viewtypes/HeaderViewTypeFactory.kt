/*
 * Splits a list into header rows and factory rows. getItemViewType asks each AdapterModel whether
 * it should act as a header and returns 1 or 0, and create turns that number into the matching
 * holder. The spec holds no state, so it parcels as a single placeholder int.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.FactoryItemViewHolder
import ui.viewholders2.HeaderItemViewHolder
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

class HeaderViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        return if (viewType == 1) HeaderItemViewHolder(itemView) else FactoryItemViewHolder(itemView, factory.getOrNull(0))
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Every model must be an AdapterModel or the cast throws ClassCastException, and position
        // must be within models.
        return if ((models[position] as AdapterModel).shouldUseAsHeader()) 1 else 0
    }

    /**
     * This matches the two values, 0 and 1, that getItemViewType can return.
     */
    override fun getViewTypeCount() = 2

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, _flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HeaderViewTypeFactory> = object :
                Parcelable.Creator<HeaderViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): HeaderViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return HeaderViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<HeaderViewTypeFactory>(size)
        }
    }
}
