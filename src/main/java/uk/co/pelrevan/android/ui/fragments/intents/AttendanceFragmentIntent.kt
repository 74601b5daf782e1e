/*
 * Represents the attendance screen as a parcelable navigation request. It carries visibility
 * arguments, an optional toolbar image URL, an update mode and an optional parent. The request
 * maps to a feed destination that uses the stored mode and to a toolbar header built from the
 * image URL. It is offered only to profiles for which HomeTileFactory reports attendance. The
 * parcel layout is arguments, URL, mode name, then parent, and the Creator reads those four fields
 * back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AttendanceNavDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.MarksVisibilityArgs
import app.navigation2.PrimaryTextOptionNavItem
import app.navigation2.SizedFeedItem
import app.profile2.HomeTileFactory
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class AttendanceFragmentIntent (
    override val navigationArguments: MarksVisibilityArgs, val toolbarImageUrl: String? = null,
    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Uses the stored navType, so a caller can request a mode other than the default ADD.
     */
    override val destinationArguments: SizedFeedItem get() =
        AttendanceNavDestination(
            fragmentIntent = this,
            navType = navType
        )

    /**
     * A null toolbarImageUrl is passed through unchanged to the header item.
     */
    override val toolbarArguments: FeedHeader get() = PrimaryTextOptionNavItem(toolbarImageUrl)

    /**
     * The decision rests on the profile alone; info is not consulted.
     */
    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean {
        return HomeTileFactory.hasAttendance(profile)
    }

    override fun describeContents(): Int = 0

    /**
     * The mode is stored by its enum name, so reordering the FeedUpdateMode constants keeps old
     * parcels readable, while renaming a constant breaks them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        // Based on the name of the field, must be exactly CREATOR
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceFragmentIntent> = Creator()
    }

    class Creator : Parcelable.Creator<AttendanceFragmentIntent> {
        /**
         * The mode string is never null because it was written from navType.name; for example, ADD
         * is written as "ADD" and valueOf("ADD") returns it, while an unknown name throws
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) =
            AttendanceFragmentIntent(
                navigationArguments = parcelableCreator<MarksVisibilityArgs>().createFromParcel(parcel),
                toolbarImageUrl = parcel.readString(),
                navType = FeedUpdateMode.valueOf(parcel.readString()!!),
                parentLevelFragmentIntent = parcel.readParcelable(AttendanceFragmentIntent::class.java.classLoader) as JetpackFragmentIntent?
            )

        override fun newArray(size: Int) = arrayOfNulls<AttendanceFragmentIntent>(size)
    }
}
