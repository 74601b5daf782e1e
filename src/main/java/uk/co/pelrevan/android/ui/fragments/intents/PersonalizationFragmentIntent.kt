/*
 * A stateless FragmentIntent that hands its display methods to the FragmentIntent defaults and
 * reports cachedAt as 0. Writing to a parcel emits one int, and reading consumes that int and
 * builds a new, identical instance.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class PersonalizationFragmentIntent : FragmentIntent {
    override fun getDisplayImageUrl(context: Context): String? = super.getDisplayImageUrl(context)
    override fun getDisplayName(context: Context): String? = super.getDisplayName(context)
    override fun isImageDisplayed(context: Context): Boolean = super.isImageDisplayed(context)

    override val fragmentIntent: FragmentIntent get() = this

    override val cachedAt: Long get() = 0

    /**
     * Matches the five sibling types listed. A PersonalizationFragmentIntent argument is not among
     * them, so it yields false.
     */
    override fun isTransferable(model: AppEntity): Boolean =
            model is PersonalDetailsFragmentIntent
                    || model is CalendarSyncFragmentIntent
                    || model is NotificationSettingsFragmentIntent
                    || model is SupportFragmentIntent
                    || model is StudentManagementFragmentIntent

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence marker only; the class carries no state
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PersonalizationFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): PersonalizationFragmentIntent {
            // The value is ignored, but the read must happen so that data after this object in the
            // parcel is read from the right position.
            parcel.readInt()
            return PersonalizationFragmentIntent()
        }

        override fun newArray(size: Int): Array<PersonalizationFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
