/*
 * A data-free fragment intent for the calendar sync screen. Its parcel form is a single int 1,
 * which createFromParcel reads and discards before returning a new instance.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class CalendarSyncFragmentIntent: FragmentIntent {
    /**
     * Fixed at 0 for every instance.
     */
    override val cachedAt: Long = 0

    /**
     * True only when the model is one of the five intent types listed here.
     */
    override fun isTransferable(model: AppEntity): Boolean = model is PersonalDetailsFragmentIntent || model is NotificationSettingsFragmentIntent
        || model is PersonalizationFragmentIntent || model is SupportFragmentIntent || model is StudentManagementFragmentIntent

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * The intent is its own fragment intent.
     */
    override val fragmentIntent: FragmentIntent get() = this

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A placeholder value, so the parcel is not empty for this object.
        out.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<CalendarSyncFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<CalendarSyncFragmentIntent> {
        override fun createFromParcel(p: Parcel): CalendarSyncFragmentIntent {
            // Consumes the int that writeToParcel wrote, so later reads from the same parcel start
            // past this object.
            p.readInt()

            return CalendarSyncFragmentIntent()
        }

        override fun newArray(size: Int): Array<CalendarSyncFragmentIntent?> = arrayOfNulls(size)
    }
}
