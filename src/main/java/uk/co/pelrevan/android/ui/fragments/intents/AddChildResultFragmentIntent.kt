/*
 * A stateless result intent that refers to itself as its fragmentIntent and reports a cache time
 * of zero. It has an empty display name, no image URL and no image shown, and it rejects transfer
 * of any model. Having no fields, it parcels to zero bytes, and its Creator rebuilds it without
 * reading.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class AddChildResultFragmentIntent() : FragmentIntent {

    /**
     * The parcel goes unread, in step with the empty writeToParcel; the two must stay symmetric if
     * state is added.
     */
    constructor(p: Parcel) : this()

    override val fragmentIntent: FragmentIntent
        get() = this

    override val cachedAt: Long
        get() = 0L

    override fun getDisplayName(context: Context): String {
        return ""
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun describeContents() = 0

    /**
     * No bytes are written, so a parent parcel that nests this intent continues straight after its
     * class name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        // Based on the name of the field, must be exactly CREATOR
        @JvmField
        val CREATOR: Parcelable.Creator<AddChildResultFragmentIntent> =
            object : Parcelable.Creator<AddChildResultFragmentIntent> {
                override fun createFromParcel(source: Parcel) = AddChildResultFragmentIntent(source)
                override fun newArray(size: Int) = arrayOfNulls<AddChildResultFragmentIntent>(size)
            }
    }
}
