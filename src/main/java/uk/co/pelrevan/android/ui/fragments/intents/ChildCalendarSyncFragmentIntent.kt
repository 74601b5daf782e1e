/*
 * A stateless fragment intent for child calendar sync. It shows no image and an empty display
 * name, it is never transferable, and it writes nothing to a parcel. The Parcel constructor reads
 * nothing, which matches the empty writeToParcel, so if either side starts handling fields, the
 * other must handle them in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class ChildCalendarSyncFragmentIntent: FragmentIntent {

    // constructors

    constructor(p: Parcel) {

    }

    /**
     * Used for new instances; the Parcel constructor is used only by CREATOR.
     */
    constructor()

    // overrides

    override val cachedAt: Long = 0

    override fun isImageDisplayed(context: Context): Boolean = false
    override fun getDisplayImageUrl(context: Context): String? = null
    override fun getDisplayName(context: Context): String = ""

    /**
     * Returns false for every model.
     */
    override fun isTransferable(model: AppEntity): Boolean = false

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * The intent is its own fragment intent.
     */
    override val fragmentIntent: FragmentIntent get() {
        return this
    }

    /**
     * Writes nothing, so the object takes up no bytes in the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<ChildCalendarSyncFragmentIntent> = object: android.os.Parcelable.Creator<ChildCalendarSyncFragmentIntent> {
            override fun createFromParcel(source: Parcel): ChildCalendarSyncFragmentIntent =
                    ChildCalendarSyncFragmentIntent(source)
            override fun newArray(size: Int): Array<ChildCalendarSyncFragmentIntent?> = arrayOfNulls(size)
        }
    }
}
