/*
 * Describes a navigation destination that carries PremiumMessageArgs and an optional parent
 * intent, and turns them into a default-titled toolbar and a destination item that adds to the
 * feed. It round-trips through Android's Parcel: the arguments are written by their own
 * writeToParcel, the parent is written as a nullable Parcelable, and FensaDexCreator rebuilds
 * both.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DefaultTitleText
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.PremiumMessageArgs
import app.navigation2.FensaDexNavTarget
import app.navigation2.SizedFeedItem

/**
 * The parcel holds the premium message arguments then the parent; FensaDexCreator reads them
 * in that order.
 */
@Keep
class FensaDexFragmentIntent(
        override val navigationArguments: PremiumMessageArgs,
        override var parentLevelFragmentIntent : JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val toolbarArguments: FeedHeader get() = DefaultTitleText()
    /**
     * A new target is built on every read, passing this intent itself and the fixed ADD mode.
     */
    override val destinationArguments: SizedFeedItem get() = FensaDexNavTarget(this, FeedUpdateMode.ADD)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FensaDexFragmentIntent> = FensaDexCreator()
    }

    class FensaDexCreator : Parcelable.Creator<FensaDexFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) : FensaDexFragmentIntent {
            return FensaDexFragmentIntent(
                parcelableCreator<PremiumMessageArgs>().createFromParcel(parcel),
                parcel.readParcelable(FensaDexFragmentIntent::class.java.classLoader)
            )
        }
        override fun newArray(size: Int) : Array<FensaDexFragmentIntent?> = arrayOfNulls(size)
    }
}
