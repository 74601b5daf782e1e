/*
 * Describes how to open the date picker dialog from DateFilteredArguments and an optional parent
 * intent, and can be saved and restored as a Parcelable. The destination always uses
 * FeedUpdateMode.ADD, so no mode is stored. Parcelling writes the arguments and then the parent,
 * and createFromParcel reads them back in that same order with the matching creators.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.DateFilteredArguments
import app.navigation2.DatePickerDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem

@Keep
class DatePickerDialogFragmentIntent(

    override val navigationArguments: DateFilteredArguments,

    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Rebuilt on each access, always with the ADD mode.
     */
    override val destinationArguments: SizedFeedItem
        get() = DatePickerDestination(this, FeedUpdateMode.ADD)

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel, since the fields are read back by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // A null parent is written as null and comes back as null.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<DatePickerDialogFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<DatePickerDialogFragmentIntent> {
        /**
         * The parcelize creator reads the arguments, then the parent is read with this class's
         * loader.
         */
        override fun createFromParcel(p: Parcel): DatePickerDialogFragmentIntent = DatePickerDialogFragmentIntent(
            parcelableCreator<DateFilteredArguments>().createFromParcel(p),
            p.readParcelable(DatePickerDialogFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<DatePickerDialogFragmentIntent?> = arrayOfNulls(size)
    }
}
