/*
 * Describes the timetables tile: fixed title, background and icon resources, no icon stroke or
 * icon background color, and a destination to the timetables screen built from UserArgs and the
 * profile's avatar URL. Its parcel is the arguments followed by the profile, and the creator reads
 * them back in that order using each type's CREATOR.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent
import app.navigation2.UserArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class TimetablesGridAppFeature(
    private val navigationArguments: UserArgs,
    private val profile: Profile
) : AppFeature {
    override val titleRes = StringIds.timetablesTitle

    override val backgroundColorRes = ColorRes2.timetablesBackground

    override val iconRes = AppIconRes.timetablesIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() = TimetablesFragmentIntent(navigationArguments, profile.userAvatarImageUrl)

    /**
     * Zero tells the framework that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            navigationArguments.writeToParcel(this, flags)
            profile.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TimetablesGridAppFeature> = TimetablesGridAppFeatureCreator()
    }

    class TimetablesGridAppFeatureCreator : Parcelable.Creator<TimetablesGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = TimetablesGridAppFeature(
            navigationArguments = UserArgs.CREATOR.createFromParcel(parcel),
            profile = Profile.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<TimetablesGridAppFeature?>(size)
    }
}
