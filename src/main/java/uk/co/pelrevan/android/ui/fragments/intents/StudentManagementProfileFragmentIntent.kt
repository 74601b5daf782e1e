/*
 * Carries a data-access id, a student id and a forename for the student profile screen, and moves
 * them through a Parcel. The secondary constructor reads the three fields in the order
 * writeToParcel writes them, and CREATOR delegates to that constructor. Display name and image are
 * null, the image is never shown, and isTransferable is false for any model.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.AppEntity

@Keep
class StudentManagementProfileFragmentIntent() : FragmentIntent {

    override val cachedAt: Long = 0

    var studentForename: String = ""
    var dataAccessId: Long = 0
    var studentId: Long = 0

    constructor(p: Parcel) : this() {
        dataAccessId = p.readLong()
        studentId = p.readLong()
        // A null string read from the Parcel becomes empty, so studentForename is never null after
        // restoring.
        studentForename = p.readString() ?: ""
    }

    /**
     * The order is dataAccessId, studentId, then forename, with no placeholder int ahead of them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeLong(studentId)
        dest.writeString(studentForename)
    }

    override fun describeContents(): Int = 0

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = null

    override val fragmentIntent: FragmentIntent get() = this

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun isTransferable(model: AppEntity): Boolean = false

    companion object {
        @JvmField final val CREATOR = object : Parcelable.Creator<StudentManagementProfileFragmentIntent> {
            override fun createFromParcel(source: Parcel): StudentManagementProfileFragmentIntent =
                StudentManagementProfileFragmentIntent(source)

            override fun newArray(size: Int) = arrayOfNulls<StudentManagementProfileFragmentIntent>(size)
        }
    }
}
