/*
 * Builds view holders for a list that mixes header rows and ordinary rows. getItemViewType asks
 * each ClassListItem whether it acts as a header and returns 1 for a header or 0 otherwise, and
 * create maps those numbers to the two holder kinds. The class is Parcelable but carries no data,
 * so a parceled copy is just a new instance.
 */
package app.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import app.attendance.ClassListItem
import app.ui.attendance.HeaderFactoryViewHolder
import app.ui.attendance.HeaderViewHolder
import ui.viewholders2.ItemViewHolder

class HeaderViewType : BaseViewTypeFactory() {
    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory): ItemViewHolder {
        return if (viewType == 1) {
            HeaderViewHolder(itemView)
        } else {
            // Up to two item factories are handed on; any that were not passed arrive as null.
            HeaderFactoryViewHolder(itemView, factory.getOrNull(0), factory.getOrNull(1))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // The model at this position must be a ClassListItem, or the cast throws.
        return if ((models[position] as ClassListItem).shouldUseAsHeader()) 1 else 0
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class HeaderViewTypeCreator : Parcelable.Creator<HeaderViewType> {
        override fun createFromParcel(parcel: Parcel): HeaderViewType {
            // The int from writeToParcel is read to keep the parcel position in step and then
            // dropped.
            parcel.readInt()
            return HeaderViewType()
        }

        override fun newArray(size: Int): Array<HeaderViewType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeaderViewType> = HeaderViewTypeCreator()
    }
}
