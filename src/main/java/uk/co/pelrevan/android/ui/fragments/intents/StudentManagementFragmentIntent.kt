/*
 * A stateless intent for the student management screen, parcelled as a single placeholder int.
 * ParcelCreator reads and discards that int before building a fresh instance, so nothing but the
 * type survives a round trip.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class StudentManagementFragmentIntent() : FragmentIntent {

    override val cachedAt: Long = 0

    /**
     * True only when the other model is one of these five intent types, checked with is. Any
     * instance of them matches, and an instance of this same class returns false.
     */
    override fun isTransferable(model: AppEntity) = model is CalendarSyncFragmentIntent
        || model is PersonalDetailsFragmentIntent || model is PersonalizationFragmentIntent
        || model is NotificationSettingsFragmentIntent || model is SupportFragmentIntent

    override fun describeContents(): Int = 0

    /**
     * This int must stay in step with the readInt in createFromParcel; its value is never
     * inspected.
     */
    override fun writeToParcel(out: Parcel, flags: Int) =
        out.writeInt(1)

    override val fragmentIntent: FragmentIntent get() = this

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentManagementFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StudentManagementFragmentIntent> {

        override fun createFromParcel(parcel: Parcel): StudentManagementFragmentIntent {
            parcel.readInt() // no state is restored, only the placeholder is consumed
            return StudentManagementFragmentIntent()
        }

        override fun newArray(size: Int): Array<StudentManagementFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
