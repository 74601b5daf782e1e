/*
 * Represents the attendance registers screen as a parcelable navigation request. It carries class
 * group arguments, a mutable toolbar title that may be null, and an optional parent. It yields a
 * destination that adds the screen and a text header made from the title. The parcel order is
 * arguments, title, then parent, and the Creator reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AttendanceRegistersDestination
import app.navigation2.ClassGroupArguments2
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.TextTitleDestination

/**
 * toolbarTitle is a var, so setting it after construction changes the header that is built next
 * and the value that is parceled.
 */
@Keep
class AttendanceRegistersFragmentIntent (
    override val navigationArguments: ClassGroupArguments2, var toolbarTitle: String?,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem get() =
        AttendanceRegistersDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    /**
     * Rebuilt on each read, so it always reflects the current toolbarTitle, including null.
     */
    override val toolbarArguments: FeedHeader get() = TextTitleDestination(toolbarTitle)

    override fun describeContents(): Int = 0

    /**
     * The title sits between the arguments and the parent; writeString handles null, so a missing
     * title round-trips as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarTitle)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        // Based on the name of the field, must be exactly CREATOR
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceRegistersFragmentIntent> = Creator()
    }

    class Creator : Parcelable.Creator<AttendanceRegistersFragmentIntent> {
        /**
         * parcel.readString() returns the title, or null when null was written, before the parent
         * entry is read.
         */
        override fun createFromParcel(parcel: Parcel) =
            AttendanceRegistersFragmentIntent(
                navigationArguments = parcelableCreator<ClassGroupArguments2>().createFromParcel(parcel),
                toolbarTitle = parcel.readString(),
                parentLevelFragmentIntent = parcel.readParcelable(AttendanceRegistersFragmentIntent::class.java.classLoader) as JetpackFragmentIntent?
            )

        override fun newArray(size: Int) = arrayOfNulls<AttendanceRegistersFragmentIntent>(size)
    }
}
