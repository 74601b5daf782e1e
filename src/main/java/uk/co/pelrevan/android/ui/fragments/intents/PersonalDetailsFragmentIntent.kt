/*
 * A stateless FragmentIntent: display name, image URL and image flag defer to the FragmentIntent
 * defaults, and cachedAt is always 0. Its parcel form is one int, which createFromParcel reads and
 * discards before returning a new instance.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class PersonalDetailsFragmentIntent : FragmentIntent {
    override fun getDisplayImageUrl(context: Context): String? = super.getDisplayImageUrl(context)
    override fun getDisplayName(context: Context): String? = super.getDisplayName(context)
    override fun isImageDisplayed(context: Context): Boolean = super.isImageDisplayed(context)
    override val cachedAt: Long get() = 0

    override val fragmentIntent: FragmentIntent get() = this

    /**
     * Returns true for the five listed sibling types only. Another PersonalDetailsFragmentIntent,
     * or any other AppEntity, gives false.
     */
    override fun isTransferable(model: AppEntity): Boolean =
            model is CalendarSyncFragmentIntent
                    || model is NotificationSettingsFragmentIntent
                    || model is PersonalizationFragmentIntent
                    || model is SupportFragmentIntent
                    || model is StudentManagementFragmentIntent

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence marker only; the class carries no state
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PersonalDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): PersonalDetailsFragmentIntent {
            // Reading the marker keeps the parcel position in step with writeToParcel, even though
            // its value is unused.
            parcel.readInt()
            return PersonalDetailsFragmentIntent()
        }

        override fun newArray(size: Int): Array<PersonalDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
