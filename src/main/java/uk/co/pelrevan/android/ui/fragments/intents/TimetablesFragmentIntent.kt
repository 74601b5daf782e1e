/*
 * Describes the timetables screen with user arguments, an optional toolbar image url, the feed
 * update mode and an optional parent intent. The destination uses the stored mode rather than a
 * fixed ADD, and the toolbar header is built from the url. The screen is offered only to profiles
 * whose isSchoolTimetables is true. Parcelling writes four items in a fixed order that
 * ParcelCreator reads back exactly.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.ThirdMenuItem
import app.navigation2.TimetablesDestination
import app.navigation2.UserArgs

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class TimetablesFragmentIntent(
    override val navigationArguments: UserArgs,
    val toolbarImageUrl: String? = null,
    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem get() =
        TimetablesDestination(this, navType)

    /**
     * A new ThirdMenuItem is built on each read; a null url is passed on as it is.
     */
    override val toolbarArguments: FeedHeader? get() =
        ThirdMenuItem(toolbarImageUrl)

    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?) =
        profile.isSchoolTimetables

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // Stored by enum name. FeedUpdateMode.valueOf on read throws if the name no longer matches
        // a constant.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimetablesFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TimetablesFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) = TimetablesFragmentIntent(
            UserArgs.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            FeedUpdateMode.valueOf(parcel.readString()!!),
            parcel.readParcelable(TimetablesFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<TimetablesFragmentIntent?> =
            arrayOfNulls(size)
    }
}
