/*
 * Maps bottom-sheet items to three holders. getItemViewType classes each item as header (1),
 * dynamic content (2) or plain (0), and create builds the holder for that number, passing the
 * first item factory or null. It keeps no state and parcels as a placeholder int.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.AlternateItemViewHolder
import ui.viewholders2.HeaderOnlyViewHolder
import ui.viewholders2.ItemViewHolder
import ui.viewholders2.OptionalItemViewHolder
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem

class MultiViewTypeFactory : BaseViewTypeFactory(), Parcelable {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // Any viewType other than 1 or 2, including values outside the counted range, falls
        // through to the optional holder.
        return when (viewType) {
            2 -> AlternateItemViewHolder(itemView, factory.getOrNull(0))
            1 -> HeaderOnlyViewHolder(itemView)
            else -> OptionalItemViewHolder(itemView, factory.getOrNull(0))
        }
    }

    /**
     * This counts the three values, 0 to 2, that getItemViewType returns.
     */
    override fun getViewTypeCount() = 3

    override fun getItemViewType(models: List<Any>, position: Int): Int {
        // Each model must be a BottomSheetItem, or the cast throws ClassCastException.
        return (models[position] as BottomSheetItem).let {
            when {
                // Header is tested first, so an item that is both a header and dynamic content
                // gets 1, not 2.
                it.isHeader() -> 1
                it.isDynamicContent() -> 2
                else -> 0
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(1)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MultiViewTypeFactory> = object :
                Parcelable.Creator<MultiViewTypeFactory> {
            override fun createFromParcel(_in: Parcel): MultiViewTypeFactory? {
                // Consumes the placeholder written by writeToParcel.
                _in.readInt()
                return MultiViewTypeFactory()
            }

            override fun newArray(size: Int) = arrayOfNulls<MultiViewTypeFactory>(size)
        }
    }
}
