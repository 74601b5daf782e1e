/*
 * Describes how to open a call alert from CallAlertArgs and an optional parent intent, and can be
 * saved and restored as a Parcelable. The destination always uses FeedUpdateMode.ADD, so no mode
 * is stored. The parcel holds the arguments followed by the parent, and createFromParcel reads
 * them back in that same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.CallAlertArgs
import app.navigation2.CallAlertNavDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem

@Keep
class CallAlertFragmentIntent(

    override val navigationArguments: CallAlertArgs,

    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Rebuilt on each access, always with the ADD mode.
     */
    override val destinationArguments: SizedFeedItem
        get() = CallAlertNavDestination(this, FeedUpdateMode.ADD)

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel, because the parcel is read back by position alone.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // Records the parent's class name, so readParcelable can rebuild the right subtype, or
        // null.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<CallAlertFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<CallAlertFragmentIntent> {
        /**
         * The parcelize creator for CallAlertArgs reads exactly what
         * navigationArguments.writeToParcel wrote.
         */
        override fun createFromParcel(p: Parcel): CallAlertFragmentIntent = CallAlertFragmentIntent(
            parcelableCreator<CallAlertArgs>().createFromParcel(p),
            p.readParcelable(CallAlertFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<CallAlertFragmentIntent?> = arrayOfNulls(size)
    }
}
