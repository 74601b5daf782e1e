/*
 * Gives the feature grid a dordenex tile with fixed title, background and icon resources and no
 * icon stroke or icon background color. The tile can be written to a Parcel and rebuilt from it:
 * writeToParcel stores the navigation arguments and then the profile, and
 * DordenexGridAppFeatureCreator reads them in the same order through each type's CREATOR.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.DordenexFragmentIntent
import app.navigation2.DataAccessArguments3
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

/**
 * A grid tile that opens dordenex with its arguments and the profile's avatar URL.
 */
@Keep class DordenexGridAppFeature(
    private val navigationArguments: DataAccessArguments3,
    private val profile: Profile
) : AppFeature {
    override val titleRes = StringIds.dordenexTitle

    override val backgroundColorRes = ColorRes2.dordenexBackground

    override val iconRes = AppIconRes.dordenexIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    /**
     * This is a getter, so each read creates a new intent and picks up the profile's current
     * avatar URL.
     */
    override val destination: Destination
        get() = DordenexFragmentIntent(navigationArguments, profile.userAvatarImageUrl)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            navigationArguments.writeToParcel(this, flags)
            profile.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DordenexGridAppFeature> = DordenexGridAppFeatureCreator()
    }

    class DordenexGridAppFeatureCreator : Parcelable.Creator<DordenexGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = DordenexGridAppFeature(
            navigationArguments = DataAccessArguments3.CREATOR.createFromParcel(parcel),
            profile = Profile.CREATOR.createFromParcel(parcel)
        )

        /**
         * Returns an array of the given size filled with nulls, used when arrays of this type are
         * read from a Parcel.
         */
        override fun newArray(size: Int) = arrayOfNulls<DordenexGridAppFeature?>(size)
    }
}
