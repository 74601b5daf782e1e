/*
 * Holds the paging, time-range, recipient and read-state settings for a notification query as a
 * QueryFilter, and moves them through a Parcel. writeToParcel and ParcelCreator.createFromParcel
 * must keep the same field order, because a Parcel is read back strictly in sequence. Each
 * nullable Boolean takes one presence int, followed by a value int only when the Boolean is
 * present. Adding or reordering a field means changing both methods in step, or every later field
 * will be read from the wrong position.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.cache.state.QueryFilter

@Keep
class NotificationItemCollectionFilter(
        var offset: Int = 0,

        var perPage: Int = 500,

        var startMillis: Long = 0,

        var endMillis: Long = 0,

        var recipientId: Long = 0,

        var announcementRecipientId: Long = 0,

        var isWebNotificationEvent: Boolean? = null,

        override var limit: Int = 0,

        override var isReset: Boolean = false,

        override var cachedAt: Long = 0,

        var isRead: Boolean? = null) : QueryFilter {



        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(offset)
                parcel.writeInt(perPage)
                parcel.writeLong(startMillis)
                parcel.writeLong(endMillis)
                parcel.writeLong(recipientId)
                parcel.writeLong(announcementRecipientId)

                // Copying the var to a local lets the compiler smart-cast it after the null check.
                // Null writes a single 0, true writes 1 then 1, and false writes 1 then 0.
                val localIsWebNotificationEvent = isWebNotificationEvent
                if (localIsWebNotificationEvent == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(if (localIsWebNotificationEvent) 1 else 0)
                }
                parcel.writeInt(limit)
                // Booleans are stored as ints, 1 for true and 0 for false, and are read back with
                // any nonzero value meaning true.
                parcel.writeInt(if (isReset) 1 else 0)
                parcel.writeLong(cachedAt)

                val localIsRead = isRead
                if (localIsRead == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(if (localIsRead) 1 else 0)
                }
        }

        class ParcelCreator: Parcelable.Creator<NotificationItemCollectionFilter> {

                /**
                 * Arguments are read by position, in the order writeToParcel wrote them. Each
                 * nullable Boolean reads its presence int first and reads a second int only when
                 * that one is nonzero, so a null uses up one int, not two.
                 */
                override fun createFromParcel(parcel: Parcel): NotificationItemCollectionFilter =
                        NotificationItemCollectionFilter(
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readLong(),
                                parcel.readLong(),
                                parcel.readLong(),
                                parcel.readLong(),
                                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                                parcel.readInt(),
                                parcel.readInt() != 0,
                                parcel.readLong(),
                                if (parcel.readInt() == 0) null else parcel.readInt() != 0
                        )

                override fun newArray(size: Int): Array<NotificationItemCollectionFilter?> =
                        arrayOfNulls(size)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NotificationItemCollectionFilter> = ParcelCreator()
        }
}
