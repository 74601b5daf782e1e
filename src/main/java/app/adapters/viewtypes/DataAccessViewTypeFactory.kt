/*
 * Builds attachment holders tied to one data access id, and carries that id through parcelling.
 * create passes up to four item factories by position, plus the holder factory when it is an
 * attachment callback. writeToParcel writes that one long and CREATOR reads it back in the same
 * order.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ui.viewholders2.AttachmentViewHolder as AttachmentItemViewHolder
import ui.viewholders2.ItemViewHolder

class DataAccessViewTypeFactory(private val mDataAccessId: Long) : BaseViewTypeFactory() {

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // getOrNull leaves a slot null when fewer factories are passed: two factories fill slots 0
        // and 1, and slots 2 and 3 get null. A holder factory of another type becomes null through
        // as?.
        return AttachmentItemViewHolder(itemView, mDataAccessId, factory.getOrNull(0), factory.getOrNull(1), factory.getOrNull(2), factory.getOrNull(3), holderFactory as? AttachmentItemViewHolder.AttachmentCallback)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, _flags: Int) {
        out.apply {
            writeLong(mDataAccessId)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DataAccessViewTypeFactory?> = object :
                Parcelable.Creator<DataAccessViewTypeFactory?> {
            override fun createFromParcel(_in: Parcel): DataAccessViewTypeFactory? {
                return DataAccessViewTypeFactory(_in.readLong())
            }

            override fun newArray(size: Int) = arrayOfNulls<DataAccessViewTypeFactory>(size)
        }
    }

}
