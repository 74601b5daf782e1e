/*
 * Holds kudos submission arguments: the same ids and student lists as
 * KudosSubmissionBadgesFragmentIntent, plus isDeductMode and isWritebackEnabled flags. All seven
 * values go through a Parcel in one fixed order, with the booleans stored as ints. The display
 * members report no image, an empty name and a cachedAt of 0. isTransferable accepts only a
 * KudosSubmissionBadgesFragmentIntent, so the two kudos intents accept each other.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class KudosSubmissionReasonsFragmentIntent(): FragmentIntent {
    override val cachedAt: Long get() = 0

    var dataAccessId = 0L
    var studentIds: List<Long> = arrayListOf()
    var students: List<Parcelable> = arrayListOf()
    var schoolId = 0L
    var isDeductMode = false
    var isWritebackEnabled = false
    var assignmentId = 0L

    override val fragmentIntent: FragmentIntent get() {
        return this
    }

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context) = ""

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    /**
     * True only for a KudosSubmissionBadgesFragmentIntent; every other AppEntity, including
     * another reasons intent, gives false.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return when(model) {
            is KudosSubmissionBadgesFragmentIntent -> return true
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcel constructor reads these seven values in exactly this order. The two booleans
     * become ints, 1 for true and 0 for false, because they sit between schoolId and assignmentId
     * and must stay in that position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeList(studentIds)
        dest.writeList(students)
        dest.writeLong(schoolId)
        dest.writeInt(if (isDeductMode) 1 else 0)
        dest.writeInt(if (isWritebackEnabled) 1 else 0)
        dest.writeLong(assignmentId)
    }

    constructor(p: Parcel) : this() {
        dataAccessId = p.readLong()
        studentIds = ArrayList<Long>().also { p.readList(it, Long::class.java.classLoader) }
        students = ArrayList<Parcelable>().also { p.readList(it, KudosSubmissionReasonsFragmentIntent::class.java.classLoader) }
        schoolId = p.readLong()
        // Only an exact 1 reads as true. writeToParcel only ever writes 1 or 0, so each flag
        // round-trips unchanged.
        isDeductMode = p.readInt() == 1
        isWritebackEnabled = p.readInt() == 1
        assignmentId = p.readLong()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosSubmissionReasonsFragmentIntent> =
            object : Parcelable.Creator<KudosSubmissionReasonsFragmentIntent> {
                override fun createFromParcel(source: Parcel): KudosSubmissionReasonsFragmentIntent {
                    return KudosSubmissionReasonsFragmentIntent(source)
                }

                override fun newArray(size: Int): Array<KudosSubmissionReasonsFragmentIntent?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
