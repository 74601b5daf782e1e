/*
 * Describes the FensaDex tile, which carries only PremiumMessageArgs and no profile, so its
 * destination gets no avatar URL. Unlike most tiles it sets no background color and instead uses
 * the premium icon stroke color. Its parcel holds only the arguments' own bytes, written by
 * writeToParcel and read back through parcelableCreator.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.ui.fragments.intents.FensaDexFragmentIntent
import app.navigation2.PremiumMessageArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class FensaDexGridAppFeature(
    private val navigationArguments: PremiumMessageArgs
) : AppFeature {
    override val titleRes = StringIds.fensaDexTitle

    override val backgroundColorRes: Int? = null

    override val iconRes = AppIconRes.fensaDexIcon

    /**
     * Shares ColorRes2.premiumIconStroke with PremiumGridAppFeature, so changing that resource
     * changes both tiles.
     */
    override val iconStrokeColorRes = ColorRes2.premiumIconStroke

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() = FensaDexFragmentIntent(navigationArguments)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            navigationArguments.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FensaDexGridAppFeature> = FensaDexGridAppFeatureCreator()
    }

    class FensaDexGridAppFeatureCreator : Parcelable.Creator<FensaDexGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = FensaDexGridAppFeature(
            navigationArguments = parcelableCreator<PremiumMessageArgs>().createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<FensaDexGridAppFeature?>(size)
    }
}
