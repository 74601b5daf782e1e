/*
 * Marks an announcement event as coming from the notification centre and carries no data of its
 * own. isTransferable accepts four model types: notification items, event summaries, event models
 * and kudos event detail intents. writeToParcel writes a single int, and the creator reads that
 * int back and discards it. A parceled instance therefore always comes back as a fresh default
 * object.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import announcements.AnnouncementEventModel
import announcements.AnnouncementEventSummary

import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent

@Keep
class NotificationCentreAnnouncementEvent : AnnouncementEvent() {
    override fun isTransferable(model: AppEntity): Boolean {
        return model is NotificationItem
                    || model is AnnouncementEventSummary
                    || model is AnnouncementEventModel
                    || model is KudosEventDetailsFragmentIntent
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This int is the only payload. createFromParcel must read exactly one int so that any
        // data parceled after this object stays aligned.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationCentreAnnouncementEvent> = NotificationCentreAnnouncementEvent.AnnouncementEventCreator()
    }

    class AnnouncementEventCreator: Parcelable.Creator<NotificationCentreAnnouncementEvent> {
        override fun newArray(size: Int) = arrayOfNulls<NotificationCentreAnnouncementEvent>(size)

        override fun createFromParcel(parcel: Parcel): NotificationCentreAnnouncementEvent {
            // The value is discarded. Reading it only advances the parcel past what writeToParcel
            // wrote.
            parcel.readInt()
            return NotificationCentreAnnouncementEvent()
        }
    }

}
