/*
 * Describes how to open the homework coach planner screen: a data access id, whether an image is
 * shown and its URL, and the isNoAnim flag. The object is its own fragmentIntent, reports a fixed
 * cachedAt of 0 and an empty display name, and accepts transfer to the workset details content,
 * progress and setup intents. Parceling writes the four fields in declaration order, with booleans
 * as 1 or 0, and the creator reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class HomeworkCoachPlannerFragmentIntent(
    var dataAccessId: Long = 0,
    var isImageDisplayed: Boolean = false,
    var imageUrl: String? = null,
    var isNoAnim: Boolean = false
) : FragmentIntent {
    override val cachedAt: Long = 0
    override val fragmentIntent: FragmentIntent
        get() = this

    override fun getDisplayImageUrl(context: Context) = imageUrl
    override fun getDisplayName(context: Context) = ""
    /**
     * The context is unused; the result is just the isImageDisplayed property.
     */
    override fun isImageDisplayed(context: Context) = isImageDisplayed
    override fun isTransferable(model: AppEntity): Boolean {
        return model is WorksetDetailsContentFragmentIntent ||
                model is HomeworkCoachProgressFragmentIntent ||
                model is HomeworkCoachSetupFragmentIntent
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(dataAccessId)
            // Booleans go out as the ints 1 or 0. The creator treats any nonzero int as true.
            writeInt(if (isImageDisplayed) 1 else 0)
            // imageUrl may be null; writeString accepts null and readString returns it as null on
            // the other side.
            writeString(imageUrl)
            writeInt(if (isNoAnim) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkCoachPlannerFragmentIntent> = HomeworkCoachPlannerFragmentIntentCreator()
    }

    class HomeworkCoachPlannerFragmentIntentCreator : Parcelable.Creator<HomeworkCoachPlannerFragmentIntent> {
        override fun newArray(size: Int) = arrayOfNulls<HomeworkCoachPlannerFragmentIntent>(size)

        /**
         * These reads mirror writeToParcel one for one. Adding a field means changing both methods
         * in the same position.
         */
        override fun createFromParcel(parcel: Parcel): HomeworkCoachPlannerFragmentIntent {
            return HomeworkCoachPlannerFragmentIntent(
                dataAccessId = parcel.readLong(),
                isImageDisplayed = parcel.readInt() != 0,
                imageUrl = parcel.readString(),
                isNoAnim = parcel.readInt() != 0
            )
        }
    }
}
