package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class StudentParentCodeFragmentIntent : FragmentIntent {

    override val cachedAt: Long = 0

    /**
     * These ids are not parcelled; after restoring they are always back to 0.
     */
    var dataAccessId: Long = 0
    var studentId: Long = 0

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun describeContents(): Int = 0

    /**
     * Only a placeholder int is written, so dataAccessId and studentId are lost across parcelling.
     */
    override fun writeToParcel(out: Parcel, flags: Int) =
        out.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentParentCodeFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StudentParentCodeFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): StudentParentCodeFragmentIntent {
            // Consumes the placeholder so later reads from the same parcel stay aligned.
            parcel.readInt()
            val intent = StudentParentCodeFragmentIntent()

            return intent
        }

        override fun newArray(size: Int): Array<StudentParentCodeFragmentIntent?> = arrayOfNulls(size)
    }

    override val fragmentIntent: FragmentIntent get() = this
}
