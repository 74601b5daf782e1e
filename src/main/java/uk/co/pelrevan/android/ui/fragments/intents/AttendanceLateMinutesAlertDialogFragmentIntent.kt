/*
 * Represents a late-minutes alert as a parcelable navigation request. It holds attendance mark
 * arguments and an optional parent intent and produces a destination that always adds the alert.
 * On the wire the arguments come first and the parent second, and the Creator reads them in the
 * same sequence, so the two methods change as a pair.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AttendanceMarkArgs
import app.navigation2.FeedUpdateMode
import app.navigation2.LateMinutesAlertDestination
import app.navigation2.SizedFeedItem

@Keep
class AttendanceLateMinutesAlertDialogFragmentIntent (
    override val navigationArguments: AttendanceMarkArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * The mode is fixed at ADD, and a new destination referring to this intent is returned on
     * every read.
     */
    override val destinationArguments: SizedFeedItem get() =
        LateMinutesAlertDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    override fun describeContents(): Int = 0

    /**
     * The arguments write themselves inline with no class tag; only the parent carries a class
     * name, because its concrete type varies.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        // Based on the name of the field, must be exactly CREATOR
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceLateMinutesAlertDialogFragmentIntent> = Creator()
    }

    class Creator : Parcelable.Creator<AttendanceLateMinutesAlertDialogFragmentIntent> {
        /**
         * parcelableCreator reads the arguments inline, matching the untagged write, and
         * readParcelable then uses this class's loader to resolve the parent's stored class name.
         */
        override fun createFromParcel(parcel: Parcel) =
            AttendanceLateMinutesAlertDialogFragmentIntent(
                navigationArguments = parcelableCreator<AttendanceMarkArgs>().createFromParcel(parcel),
                parentLevelFragmentIntent = parcel.readParcelable(AttendanceLateMinutesAlertDialogFragmentIntent::class.java.classLoader) as JetpackFragmentIntent?
            )

        override fun newArray(size: Int) = arrayOfNulls<AttendanceLateMinutesAlertDialogFragmentIntent>(size)
    }
}
