/*
 * Wraps an announcement event together with the time it applies to, for use as an adapter model
 * that can also travel through a Parcel. The getters read straight from the wrapped event and turn
 * a null category, title or message into an empty string. writeToParcel and the creator must use
 * the same order, the event first and then eventOn. extract folds eventOn back into a copy of the
 * event.
 */
package app.announcements.models

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class AnnouncementItem(private val announcementEvent: AnnouncementEvent, val eventOn: Long) :
    BaseAdapterModel() {

    val id: Long
        get() = announcementEvent.id

    val categoryName: String
        get() = announcementEvent.category ?: ""

    val categoryColor: Int?
        get() {
            return try {
                // A missing colour becomes an empty string, and parseColor throws on that or on
                // any unparsable value, so every failure yields null instead of a crash.
                Color.parseColor(announcementEvent.categoryColor ?: "")
            } catch (e: Exception) {
                null
            }
        }

    val type: AnnouncementEvent.Type?
        get() = announcementEvent.type


    val title: String
        get() = announcementEvent.title ?: ""

    val message: String
        get() = announcementEvent.message ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(announcementEvent, flags)
        parcel.writeLong(eventOn)
    }

    fun extract(): AnnouncementEvent {
        return announcementEvent.copy(eventOn = eventOn)
    }

    class AnnouncementItemCreator : Parcelable.Creator<AnnouncementItem> {

        override fun createFromParcel(parcel: Parcel): AnnouncementItem {
            return AnnouncementItem(
                parcel.readParcelable<AnnouncementEvent>(AnnouncementItem::class.java.classLoader)!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AnnouncementItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnouncementItem> = AnnouncementItemCreator()
    }
}
