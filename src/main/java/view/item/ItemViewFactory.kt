package view.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import adapter.ItemFactory
import app.adapters.viewtypes.BaseViewTypeFactory
import app.documents.ui2.DocumentViewHolder
import ui.viewholders2.ItemViewHolder

/**
 * One view type for the document list: every row is a DocumentViewHolder, whose clicks go to the
 * first item factory (none gives rows without a click action).
 */
class ItemViewFactory : BaseViewTypeFactory() {
    override fun create(
        itemView: View,
        viewType: Int,
        factory: ItemViewHolder.Factory?, vararg itemFactories: ItemFactory?): ItemViewHolder =
        DocumentViewHolder(itemView, itemFactories.firstOrNull())

    override fun describeContents(): Int = 0

    // Nothing to keep: the creator builds a fresh factory.
    override fun writeToParcel(out: Parcel, flags: Int) {
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ItemViewFactory> = ItemViewFactoryCreator()
    }

    class ItemViewFactoryCreator : Parcelable.Creator<ItemViewFactory> {
        override fun createFromParcel(`in`: Parcel): ItemViewFactory = ItemViewFactory()

        override fun newArray(size: Int): Array<ItemViewFactory?> = arrayOfNulls(size)
    }
}
