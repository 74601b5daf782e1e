/*
 * A stateless FragmentIntent whose display name, image URL and image flag come straight from the
 * FragmentIntent defaults, and whose cachedAt is fixed at 0. Parcelling writes a single int that
 * createFromParcel reads back and drops, so every restored instance is a new, identical object.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class NotificationSettingsFragmentIntent : FragmentIntent {
    override fun getDisplayImageUrl(context: Context): String? = super.getDisplayImageUrl(context)
    override fun getDisplayName(context: Context): String? = super.getDisplayName(context)
    override fun isImageDisplayed(context: Context): Boolean = super.isImageDisplayed(context)

    override val fragmentIntent: FragmentIntent get() = this

    override val cachedAt: Long get() = 0

    /**
     * True only for the five sibling intent types listed. Any other AppEntity, including another
     * instance of this class, gives false.
     */
    override fun isTransferable(model: AppEntity): Boolean =
            model is CalendarSyncFragmentIntent
                    || model is PersonalDetailsFragmentIntent
                    || model is PersonalizationFragmentIntent
                    || model is SupportFragmentIntent
                    || model is StudentManagementFragmentIntent

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence marker only; the class carries no state
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<NotificationSettingsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): NotificationSettingsFragmentIntent {
            // Consumes the int written by writeToParcel so the parcel position stays aligned for
            // whatever follows.
            parcel.readInt()
            return NotificationSettingsFragmentIntent()
        }

        override fun newArray(size: Int): Array<NotificationSettingsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
