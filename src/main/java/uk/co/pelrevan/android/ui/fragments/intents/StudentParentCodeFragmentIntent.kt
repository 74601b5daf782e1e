/*
 * Holds a data-access id and a student id for the student parent code screen and moves them
 * through a Parcel. Both start at 0 and are set after construction, since the class has only the
 * no-argument constructor. ParcelCreator does the same: it builds an empty instance and fills in
 * the ids in the order they were written.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class StudentParentCodeFragmentIntent : FragmentIntent {

    override val cachedAt: Long = 0

    /**
     * These ids are parcelled and restored with the intent.
     */
    var dataAccessId: Long = 0
    var studentId: Long = 0

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun describeContents(): Int = 0

    /**
     * A placeholder int is written, followed by dataAccessId and studentId.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        out.writeLong(dataAccessId)
        out.writeLong(studentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentParentCodeFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StudentParentCodeFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): StudentParentCodeFragmentIntent {
            // Consumes the placeholder int that writeToParcel writes first; without this read both
            // ids would be misread.
            parcel.readInt()
            val intent = StudentParentCodeFragmentIntent()
            intent.dataAccessId = parcel.readLong()
            intent.studentId = parcel.readLong()

            return intent
        }

        override fun newArray(size: Int): Array<StudentParentCodeFragmentIntent?> = arrayOfNulls(size)
    }

    override val fragmentIntent: FragmentIntent get() = this
}
