package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class HomeworkCoachWorksetDetailsContentFragmentIntent(
    var dataAccessId: Long = 0,
    var assignmentType: String = "",
    var assignmentId: Long = 0,
    var todoId: Long = 0
) : FragmentIntent {
    override val cachedAt: Long = 0
    override val fragmentIntent: FragmentIntent
        get() = this

    override fun getDisplayImageUrl(context: Context) = null
    override fun getDisplayName(context: Context) = null
    override fun isImageDisplayed(context: Context) = false

    /**
     * Returns false for every model, including another instance of this class.
     */
    override fun isTransferable(model: AppEntity) = false

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(dataAccessId)
            // assignmentType is a non-null String, so a string is always written here for the
            // creator to read.
            writeString(assignmentType)
            writeLong(assignmentId)
            writeLong(todoId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkCoachWorksetDetailsContentFragmentIntent> =
            HomeworkCoachWorksetDetailsContentFragmentIntentCreator()
    }

    class HomeworkCoachWorksetDetailsContentFragmentIntentCreator : Parcelable.Creator<HomeworkCoachWorksetDetailsContentFragmentIntent> {
        override fun newArray(size: Int) = arrayOfNulls<HomeworkCoachWorksetDetailsContentFragmentIntent>(size)

        /**
         * The !! on assignmentType holds for parcels written by writeToParcel. The read order
         * (long, string, long, long) must match the write order.
         */
        override fun createFromParcel(parcel: Parcel) = HomeworkCoachWorksetDetailsContentFragmentIntent(
            dataAccessId = parcel.readLong(),
            assignmentType = parcel.readString()!!,
            assignmentId = parcel.readLong(),
            todoId = parcel.readLong()
        )
    }
}
