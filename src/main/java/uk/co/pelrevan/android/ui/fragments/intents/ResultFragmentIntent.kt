/*
 * Carries a success flag and an optional Bundle of extras as a FragmentIntent, with no display
 * name, image or transfer support. The parcel writes the flag as 1 or 0 and then the bundle, and
 * the Parcel constructor reads them in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class ResultFragmentIntent : FragmentIntent {

    override val cachedAt: Long = 0

    override val fragmentIntent: FragmentIntent
        get() = this

    var isSuccess = false
    /**
     * Null after the no-argument constructor until a caller sets it.
     */
    var extras: Bundle? = null

    internal constructor(p: Parcel) {
        isSuccess = p.readInt() == 1
        // Passing this class's loader lets the bundle unparcel custom Parcelable values it holds,
        // and a bundle written as null comes back null.
        extras = p.readBundle(ResultFragmentIntent::class.java.classLoader)
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSuccess) 1 else 0)
        dest.writeBundle(extras)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultFragmentIntent?> =
                object : Parcelable.Creator<ResultFragmentIntent?> {
                    override fun createFromParcel(source: Parcel): ResultFragmentIntent? {
                        return ResultFragmentIntent(
                            source
                        )
                    }

                    override fun newArray(size: Int): Array<ResultFragmentIntent?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
