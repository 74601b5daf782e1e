/*
 * Builds the view holder for notification-style document rows, giving each holder the access id
 * and current user it was made with. Because the factory is Parcelable it can travel inside a
 * Bundle or Intent. writeToParcel and DocumentItemCreator must read and write the fields in the
 * same order: the long first, then the user.
 */
package app.documents.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import adapter.ItemFactory
import app.adapters.viewtypes.BaseExtendedViewTypeFactory
import notification.NotificationViewHolder
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

class DocumentItem(private val dataAccessId: Long, private val currentUser: User?) : BaseExtendedViewTypeFactory() {
    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder {
        // Uses only the first ItemFactory; calling this with none passes null on.
        return NotificationViewHolder(itemView, dataAccessId, currentUser, factory.firstOrNull())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeParcelable(currentUser, flags)
    }

    class DocumentItemCreator : Parcelable.Creator<DocumentItem?> {
        override fun createFromParcel(parcel: Parcel): DocumentItem {
            return DocumentItem(
                    parcel.readLong(),
                    parcel.readParcelable<Parcelable>(DocumentItem::class.java.classLoader) as User?
            )
        }

        override fun newArray(size: Int): Array<DocumentItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentItem?> = DocumentItemCreator()
    }

}
