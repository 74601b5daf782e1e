/*
 * A stateless intent for the support screen: only a placeholder int is parcelled, and
 * ParcelCreator consumes it and returns a new instance. isTransferable returns true for five other
 * intent types, checked with is, and false for everything else, including another
 * SupportFragmentIntent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class SupportFragmentIntent() : FragmentIntent {

    override val cachedAt: Long = 0

    override fun isTransferable(model: AppEntity) = model is CalendarSyncFragmentIntent
        || model is PersonalDetailsFragmentIntent || model is PersonalizationFragmentIntent
        || model is NotificationSettingsFragmentIntent || model is StudentManagementFragmentIntent

    override fun describeContents(): Int = 0

    /**
     * Returns Unit through the expression body. The int's value matters only as something for
     * createFromParcel to read past.
     */
    override fun writeToParcel(out: Parcel, flags: Int) =
        out.writeInt(1)

    override val fragmentIntent: FragmentIntent get() = this

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SupportFragmentIntent> {

        override fun createFromParcel(parcel: Parcel): SupportFragmentIntent {
            parcel.readInt() // no state is restored, only the placeholder is consumed
            return SupportFragmentIntent()
        }

        override fun newArray(size: Int): Array<SupportFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
