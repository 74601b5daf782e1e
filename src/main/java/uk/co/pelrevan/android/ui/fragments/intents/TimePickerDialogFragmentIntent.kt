/*
 * Wraps scheduled-time arguments and an optional parent intent for the time picker dialog and
 * carries them through a Parcel. writeToParcel writes the arguments' fields and then the parent.
 * ParcelCreator reads the arguments through ScheduledTimeArguments.CREATOR directly and the parent
 * with this class's loader, so the read order must follow the write order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedUpdateMode
import app.navigation2.ScheduledTimeArguments
import app.navigation2.SizedFeedItem
import app.navigation2.TimePickerDestination

@Keep
class TimePickerDialogFragmentIntent(
    override val navigationArguments: ScheduledTimeArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * A new TimePickerDestination on each read, always in ADD mode.
     */
    override val destinationArguments: SizedFeedItem get() =
        TimePickerDestination(this, FeedUpdateMode.ADD)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimePickerDialogFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TimePickerDialogFragmentIntent> {

        /**
         * Calling CREATOR directly pairs with writeToParcel on the arguments, which puts their
         * fields into the Parcel without a class name ahead of them.
         */
        override fun createFromParcel(parcel: Parcel) = TimePickerDialogFragmentIntent(
            ScheduledTimeArguments.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(TimePickerDialogFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<TimePickerDialogFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
