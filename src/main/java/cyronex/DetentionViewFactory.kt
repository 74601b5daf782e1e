/*
 * Builds DetentionViewHolder instances for a list adapter and lets the factory itself be written
 * to and restored from a Parcel. Creation ignores the view type and the holder factory and passes
 * on only the first item factory.
 */
package cyronex

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import adapter.ItemFactory
import app.adapters.viewtypes.BaseViewTypeFactory
import detention.CyroNex
import viewholder.DetentionViewHolder
import ui.viewholders2.ItemViewHolder

class DetentionViewFactory : BaseViewTypeFactory() {

    /**
     * factories.first() throws NoSuchElementException when no ItemFactory is passed, so callers
     * must supply at least one.
     */
    override fun create(
        itemView: View,
        viewType: Int,
        holderFactory: ItemViewHolder.Factory?,
        vararg factories: ItemFactory
    ) = DetentionViewHolder(
        itemView,
        factories.first()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int holds no state; createFromParcel reads it back so both sides move through the
        // parcel by the same amount.
        dest.writeInt(1)
    }

    class ParcelCreator :
        Parcelable.Creator<DetentionViewFactory> {
        override fun createFromParcel(dest: Parcel): DetentionViewFactory {
            // The value read is discarded, since every instance is interchangeable.
            dest.readInt()
            return DetentionViewFactory()
        }

        override fun newArray(size: Int): Array<DetentionViewFactory?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetentionViewFactory> =
            ParcelCreator()
    }
}
