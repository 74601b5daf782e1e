/*
 * Describes the documents tile: fixed title, background and icon resources, no icon stroke or icon
 * background color, and a destination to the document list. The destination is rebuilt on each
 * read from the stored navigation arguments and the profile's avatar URL. The tile is flattened by
 * writing the arguments and then the profile, and the creator reads them back in that same order,
 * because a Parcel keeps no field names.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent
import app.navigation2.DataAccessNavArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class DocumentsGridAppFeature(
    private val navigationArguments: DataAccessNavArgs,
    private val profile: Profile
) : AppFeature {
    override val titleRes = StringIds.documentsTitle

    override val backgroundColorRes = ColorRes2.documentsBackground

    override val iconRes = AppIconRes.documentsIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() = DocumentListFragmentIntent(navigationArguments, profile.userAvatarImageUrl)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            navigationArguments.writeToParcel(this, flags)
            profile.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentsGridAppFeature> = DocumentsGridAppFeatureCreator()
    }

    class DocumentsGridAppFeatureCreator : Parcelable.Creator<DocumentsGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = DocumentsGridAppFeature(
            navigationArguments = parcelableCreator<DataAccessNavArgs>().createFromParcel(parcel),
            profile = Profile.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<DocumentsGridAppFeature?>(size)
    }
}
