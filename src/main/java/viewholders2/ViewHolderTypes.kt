/*
 * Chooses row layouts for a document file list and builds the matching view holder.
 * getItemViewType returns 1 for items flagged as headers and 0 otherwise, and create maps 0 to a
 * file row, 1 to a header row and any other type to a body row, passing the first item factory or
 * null. The factory can be parcelled, and it writes only its view type count.
 */
package viewholders2

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import adapter.ItemFactory
import app.adapters.viewtypes.BaseViewTypeFactory
import app.document.DocumentFileItem
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder

class ViewHolderTypes(private val viewTypeCount: Int = 2) :
    BaseViewTypeFactory() {

    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factory: ItemFactory?
    ): ItemViewHolder {
        when (viewType) {
            0 -> return ui.rows.FileViewHolder(itemView, factory.firstOrNull())
            1 -> return ui.rows.HeaderViewHolder(itemView)
            else -> return BodyViewHolder(itemView, factory.firstOrNull())
        }
    }

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Every model must be a DocumentFileItem; any other type throws ClassCastException.
        if((models[position] as DocumentFileItem).shouldUseAsHeader())
        {
            return 1
        }
        return 0
    }

    override fun getViewTypeCount() = viewTypeCount

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the count is written, so createFromParcel rebuilds an equal factory from a single
        // int.
        out.writeInt(viewTypeCount)
    }

    companion object CREATOR : Parcelable.Creator<ViewHolderTypes> {
        override fun createFromParcel(parcel: Parcel): ViewHolderTypes {
            return ViewHolderTypes(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ViewHolderTypes?> {
            return arrayOfNulls(size)
        }
    }
}
