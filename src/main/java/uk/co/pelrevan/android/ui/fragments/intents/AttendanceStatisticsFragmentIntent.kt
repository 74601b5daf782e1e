/*
 * Represents the attendance statistics screen as a parcelable navigation request. It holds school
 * arguments, an optional toolbar image URL, an update mode that defaults to ADD, and an optional
 * parent. It becomes a destination using that mode plus a titled header built from the URL.
 * Availability follows HomeTileFactory.hasAttendance for the profile. Fields are parceled as
 * arguments, URL, mode name, then parent, and the Creator reads them in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AttendanceStatisticsDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.PrimaryTitledDestination
import app.navigation2.SchoolMisArguments
import app.navigation2.SizedFeedItem
import app.profile2.HomeTileFactory
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class AttendanceStatisticsFragmentIntent (
    override val navigationArguments: SchoolMisArguments, val toolbarImageUrl: String? = null,
    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Passes the stored mode through, so the same request can add the screen or use another
     * FeedUpdateMode value.
     */
    override val destinationArguments: SizedFeedItem get() =
        AttendanceStatisticsDestination(
            fragmentIntent = this,
            navType = navType
        )

    /**
     * The header is built from the image URL and is computed fresh on each access.
     */
    override val toolbarArguments: FeedHeader get() = PrimaryTitledDestination(toolbarImageUrl)

    /**
     * The private info is ignored; only the profile's attendance check decides support.
     */
    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean {
        return HomeTileFactory.hasAttendance(profile)
    }

    override fun describeContents(): Int = 0

    /**
     * Writing the mode as its name keeps the parcel independent of enum ordinals; the parent goes
     * last because readParcelable needs its class tag resolved after the fixed fields.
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
        val CREATOR: Parcelable.Creator<AttendanceStatisticsFragmentIntent> = Creator()
    }

    class Creator : Parcelable.Creator<AttendanceStatisticsFragmentIntent> {
        /**
         * SchoolMisArguments.CREATOR reads the arguments in place, then the URL string is read;
         * the mode name is never null because it was written from navType.name, so
         * FeedUpdateMode.valueOf rebuilds the constant, and a renamed constant would throw here.
         */
        override fun createFromParcel(parcel: Parcel) =
            AttendanceStatisticsFragmentIntent(
                navigationArguments = SchoolMisArguments.CREATOR.createFromParcel(parcel),
                toolbarImageUrl = parcel.readString(),
                navType = FeedUpdateMode.valueOf(parcel.readString()!!),
                parentLevelFragmentIntent = parcel.readParcelable(AttendanceStatisticsFragmentIntent::class.java.classLoader) as JetpackFragmentIntent?
            )

        override fun newArray(size: Int) = arrayOfNulls<AttendanceStatisticsFragmentIntent>(size)
    }
}
