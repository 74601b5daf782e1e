/*
 * Supplies view holders for an adapter and can be written to and read back from a Parcel. create
 * ignores the view type and the holder factory, and returns a SubscriptionViewHolder for every
 * view type. The parcel form is a single int, which the creator reads and discards before building
 * a fresh factory, so no state survives the trip.
 */
package app.viewholder

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import adapter.ItemFactory
import app.adapters.viewtypes.BaseViewTypeFactory
import ui.viewholders2.ItemViewHolder
import subscriptions.SubscriptionViewHolder

class ItemViewFactory : BaseViewTypeFactory() {
    override fun create(
        view: View,
        viewType: Int,
        factory: ItemViewHolder.Factory?, vararg itemFactories: ItemFactory?): ItemViewHolder {
        // Every view type gets a SubscriptionViewHolder built from the first item factory, if any
        // (the holder takes none as no click handler).
        return SubscriptionViewHolder(view, itemFactories.firstOrNull())
    }

    override fun describeContents():Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ItemViewFactory> = ItemViewFactoryCreator()
    }

    class ItemViewFactoryCreator: Parcelable.Creator<ItemViewFactory> {
        override fun createFromParcel(`in`: Parcel): ItemViewFactory {
            // Consumes the int that writeToParcel writes, so the read stays in step with what was
            // written.
            `in`.readInt()
            return ItemViewFactory()
        }

        override fun newArray(size: Int): Array<ItemViewFactory?> = arrayOfNulls(size)
    }
}
