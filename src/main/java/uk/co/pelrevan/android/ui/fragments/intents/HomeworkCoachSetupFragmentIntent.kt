/*
 * Describes how to open the homework coach setup screen with a data access id and an optional
 * image. The object is its own fragmentIntent, reports a fixed cachedAt of 0 and an empty display
 * name, and returns its stored image flag and URL regardless of context. It accepts transfer to
 * the workset details content, planner and progress intents. Parceling writes the id, the flag as
 * 1 or 0 and the URL, and the creator reads them in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class HomeworkCoachSetupFragmentIntent(
    var dataAccessId: Long = 0,
    var isImageDisplayed: Boolean = false,
    var imageUrl: String? = null
) : FragmentIntent {
    override val cachedAt: Long = 0
    override val fragmentIntent: FragmentIntent
        get() = this

    override fun getDisplayImageUrl(context: Context) = imageUrl
    override fun getDisplayName(context: Context) = ""
    override fun isImageDisplayed(context: Context) = isImageDisplayed
    /**
     * Another HomeworkCoachSetupFragmentIntent is not in this list, so isTransferable returns
     * false for it.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return model is WorksetDetailsContentFragmentIntent ||
                model is HomeworkCoachPlannerFragmentIntent ||
                model is HomeworkCoachProgressFragmentIntent
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(dataAccessId)
            writeInt(if (isImageDisplayed) 1 else 0)
            // imageUrl can be null. writeString handles null, and readString returns null on the
            // other side, matching the nullable constructor parameter.
            writeString(imageUrl)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HomeworkCoachSetupFragmentIntent> = HomeworkCoachSetupFragmentIntentCreator()
    }

    class HomeworkCoachSetupFragmentIntentCreator : Parcelable.Creator<HomeworkCoachSetupFragmentIntent> {
        override fun newArray(size: Int) = arrayOfNulls<HomeworkCoachSetupFragmentIntent>(size)

        override fun createFromParcel(parcel: Parcel) = HomeworkCoachSetupFragmentIntent(
            dataAccessId = parcel.readLong(),
            isImageDisplayed = parcel.readInt() != 0,
            imageUrl = parcel.readString()
        )
    }
}
