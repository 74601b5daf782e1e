/*
 * Describes a kudos tile that opens the kudos classes screen with ProfileArgs and the profile's
 * avatar URL. It shares its title, background and icon resources with KudosReceiverGridAppFeature,
 * which opens a student profile screen instead, so the grid can show tiles that look the same but
 * lead to different screens. Its parcel is the arguments followed by the profile, and the creator
 * reads them in that order.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent
import app.navigation2.ProfileArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class KudosAppGridAppFeature(
    private val navigationArguments: ProfileArgs,
    private val profile: Profile
) : AppFeature {
    override val titleRes = StringIds.kudosTitle

    override val backgroundColorRes = ColorRes2.kudosBackground
    override val iconRes = AppIconRes.kudosIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() = KudosClassesFragmentIntent(navigationArguments, profile.userAvatarImageUrl)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            navigationArguments.writeToParcel(this, flags)
            profile.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<KudosAppGridAppFeature> = KudosAppGridAppFeatureCreator()
    }

    class KudosAppGridAppFeatureCreator : Parcelable.Creator<KudosAppGridAppFeature> {
        /**
         * ProfileArgs is restored through parcelableCreator and Profile through its CREATOR. Each
         * must read exactly what it wrote so that the next read lines up.
         */
        override fun createFromParcel(parcel: Parcel) = KudosAppGridAppFeature(
            navigationArguments = parcelableCreator<ProfileArgs>().createFromParcel(parcel),
            profile = Profile.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<KudosAppGridAppFeature?>(size)
    }
}
