/*
 * Describes the premium tile, which opens the premium details list with PremiumItemArguments. It
 * sets no background or icon background color, and it draws its icon with the premium stroke color
 * that it shares with FensaDexGridAppFeature.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent
import app.navigation2.PremiumItemArguments
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class PremiumGridAppFeature(
    private val navigationArguments: PremiumItemArguments
) : AppFeature {
    override val titleRes = StringIds.premiumTitle

    override val backgroundColorRes: Int? = null
    override val iconRes = AppIconRes.premiumIcon

    override val iconStrokeColorRes = ColorRes2.premiumIconStroke

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() = PremiumDetailsListFragmentIntent(navigationArguments)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel carries only the arguments, written directly to out. createFromParcel reads
        // them back with PremiumItemArguments.CREATOR, so these two calls must stay paired.
        navigationArguments.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PremiumGridAppFeature> = PremiumGridAppFeatureCreator()
    }

    class PremiumGridAppFeatureCreator : Parcelable.Creator<PremiumGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = PremiumGridAppFeature(
            navigationArguments = PremiumItemArguments.CREATOR.createFromParcel(parcel)
        )

        /**
         * Returns an array of the given size filled with nulls, used when arrays of this type are
         * read from a Parcel.
         */
        override fun newArray(size: Int) = arrayOfNulls<PremiumGridAppFeature?>(size)
    }
}
