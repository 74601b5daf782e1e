/*
 * Holds the arguments for a feature splash tile as a Parcelable: two resource ids, a title, two
 * transition names and an optional fragment intent. writeToParcel and createFromParcel walk these
 * fields in the same fixed order, so a field added to one side must be added at the same point on
 * the other. fromBundle takes the instance from the fragmentIntent of the feature splash
 * fragment's parsed arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import fragmentargs.DefaultFeatureSplashFragmentArgs
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

class FeatureTileArgs(
    override val dataAccessId: Long,
    val featureIconRes: Int,
    val featureBackgroundRes: Int,
    val featureTitle: String,
    val featureIconTransitionName: String,
    val featureTextTransitionName: String,
    var featureFragmentIntent: JetpackFragmentIntent? = null
) : FeedItemParcel {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureTileArgs> = object : Parcelable.Creator<FeatureTileArgs> {
            override fun createFromParcel(parcel: Parcel): FeatureTileArgs =
                FeatureTileArgs(
                    dataAccessId = parcel.readLong(),
                    featureIconRes = parcel.readInt(),
                    featureBackgroundRes = parcel.readInt(),
                    featureTitle = parcel.readString()!!,
                    featureIconTransitionName = parcel.readString()!!,
                    featureTextTransitionName = parcel.readString()!!,
                    featureFragmentIntent = parcel.readParcelable(FeatureTileArgs::class.java.classLoader)
                )
            override fun newArray(size: Int): Array<FeatureTileArgs?> = arrayOfNulls(size)
        }
        fun fromBundle(bundle: Bundle): FeatureTileArgs = DefaultFeatureSplashFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // Resource ids are stored as plain ints, so they are only valid for the same app build
        // that wrote them.
        out.writeInt(featureIconRes)
        out.writeInt(featureBackgroundRes)
        // All three strings are read back with !!, so a null written here would throw during
        // createFromParcel.
        out.writeString(featureTitle)
        out.writeString(featureIconTransitionName)
        out.writeString(featureTextTransitionName)
        // This is the only mutable field and the only nullable one. writeParcelable records null,
        // and readParcelable returns null for it.
        out.writeParcelable(featureFragmentIntent, flags)
    }
}
