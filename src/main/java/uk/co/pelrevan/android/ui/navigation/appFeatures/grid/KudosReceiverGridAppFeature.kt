/*
 * Describes a kudos tile that opens the student profile screen from BehaviourPointsNavArgs alone.
 * It holds no profile and passes no avatar URL. Its title, background and icon match
 * KudosAppGridAppFeature, so only the destination tells the two tiles apart.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import app.navigation2.BehaviourPointsNavArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class KudosReceiverGridAppFeature(
    private val kudosNavigationArguments: BehaviourPointsNavArgs
) : AppFeature {
    override val titleRes = StringIds.kudosTitle

    override val backgroundColorRes = ColorRes2.kudosBackground
    override val iconRes = AppIconRes.kudosIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() = KudosStudentProfileFragmentIntent(kudosNavigationArguments)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The tile's whole parcel is the arguments' own bytes, so the creator below rebuilds it
        // from parcelableCreator alone, with nothing read before or after.
        kudosNavigationArguments.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<KudosReceiverGridAppFeature> = KudosReceiverGridAppFeatureCreator()
    }

    class KudosReceiverGridAppFeatureCreator : Parcelable.Creator<KudosReceiverGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = KudosReceiverGridAppFeature(
            kudosNavigationArguments = parcelableCreator<BehaviourPointsNavArgs>().createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<KudosReceiverGridAppFeature?>(size)
    }
}
