/*
 * Describes a reminders screen by a data access id, whether an image is shown and an optional
 * image URL, all of which stay mutable after construction. The parcel stores them as a long, an
 * int flag and a nullable string. The Parcel constructor reads them back in that order, turning 1
 * into true and any other value into false.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class RemindersFragmentIntent : FragmentIntent {


    override val fragmentIntent: FragmentIntent
        get() = this

    override val cachedAt: Long = 0

    var dataAccessId: Long = 0
    var isImageDisplayed = false
    var imageUrl: String? = null

    internal constructor(p: Parcel) {
        dataAccessId = p.readLong()
        isImageDisplayed = p.readInt() == 1
        imageUrl = p.readString()
    }

    constructor()

    override fun isTransferable(model: AppEntity): Boolean {
        // Returns true only when the given model is itself a WorksetFragmentIntent, and rejects
        // every other AppEntity.
        return model is WorksetFragmentIntent
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeInt(if (isImageDisplayed) 1 else 0)
        dest.writeString(imageUrl)
    }

    /**
     * Ignores the context and reports the stored flag.
     */
    override fun isImageDisplayed(context: Context): Boolean {
        return isImageDisplayed
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(context: Context): String? {
        // Returns an empty string rather than null, whereas the display image URL may be null.
        return ""
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return imageUrl
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemindersFragmentIntent?> =
                object : Parcelable.Creator<RemindersFragmentIntent?> {
                    override fun createFromParcel(source: Parcel): RemindersFragmentIntent? {
                        return RemindersFragmentIntent(source)
                    }

                    override fun newArray(size: Int): Array<RemindersFragmentIntent?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
