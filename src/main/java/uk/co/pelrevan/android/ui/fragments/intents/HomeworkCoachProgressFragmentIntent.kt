/*
 * Describes how to open the homework coach progress screen with a data access id and an optional
 * image. The object is its own fragmentIntent, reports a fixed cachedAt of 0 and an empty display
 * name, and accepts transfer to the workset details content, planner and setup intents. Its parcel
 * form is the long id, the image flag as 1 or 0 and the nullable URL, which the creator reads back
 * in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class HomeworkCoachProgressFragmentIntent(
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
     * Each listed intent includes this class in its own isTransferable list, so the three coach
     * screens accept one another.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return model is WorksetDetailsContentFragmentIntent ||
                model is HomeworkCoachPlannerFragmentIntent ||
                model is HomeworkCoachSetupFragmentIntent
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(dataAccessId)
            // The flag is written as an int. The creator maps any nonzero value back to true.
            writeInt(if (isImageDisplayed) 1 else 0)
            writeString(imageUrl)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HomeworkCoachProgressFragmentIntent> = HomeworkCoachProgressFragmentIntentCreator()
    }

    class HomeworkCoachProgressFragmentIntentCreator : Parcelable.Creator<HomeworkCoachProgressFragmentIntent> {
        override fun newArray(size: Int) = arrayOfNulls<HomeworkCoachProgressFragmentIntent>(size)

        /**
         * The reads must stay in the same order as the writes in writeToParcel, since a parcel
         * carries no field names.
         */
        override fun createFromParcel(parcel: Parcel) = HomeworkCoachProgressFragmentIntent(
            dataAccessId = parcel.readLong(),
            isImageDisplayed = parcel.readInt() != 0,
            imageUrl = parcel.readString()
        )
    }
}
