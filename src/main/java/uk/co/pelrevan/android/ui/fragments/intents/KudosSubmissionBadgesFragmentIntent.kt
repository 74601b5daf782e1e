/*
 * Carries kudos submission arguments between screens: a data access id, student ids, student
 * parcelables, a school id and an assignment id. All five are written to a Parcel and read back in
 * the same order. The display members report no image, an empty name and a cachedAt of 0.
 * isTransferable accepts only a KudosSubmissionReasonsFragmentIntent, whose fields match these
 * apart from its two extra flags.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class KudosSubmissionBadgesFragmentIntent : FragmentIntent {
    override val cachedAt: Long get() = 0

    var dataAccessId = 0L
    var studentIds: List<Long> = arrayListOf()
    var students: List<Parcelable> = arrayListOf()
    var schoolId = 0L
    var assignmentId = 0L

    override val fragmentIntent: FragmentIntent get() {
        return this
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    /**
     * True only for a KudosSubmissionReasonsFragmentIntent; any other AppEntity, including another
     * instance of this class, gives false.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return when(model) {
            is KudosSubmissionReasonsFragmentIntent -> return true
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the Parcel layout. The Parcel constructor reads the same five values
     * in the same order, so adding, removing or moving a field on one side without the other
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeList(studentIds)
        dest.writeList(students)
        dest.writeLong(schoolId)
        dest.writeLong(assignmentId)
    }

    constructor()

    /**
     * Starts from the no-argument constructor's defaults, then overwrites each field from the
     * Parcel. Both lists are rebuilt as new ArrayLists that readList fills.
     */
    constructor(p: Parcel) : this() {
        dataAccessId = p.readLong()
        studentIds = ArrayList<Long>().also { p.readList(it, Long::class.java.classLoader) }
        students = ArrayList<Parcelable>().also { p.readList(it, KudosSubmissionBadgesFragmentIntent::class.java.classLoader) }
        schoolId = p.readLong()
        assignmentId = p.readLong()
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String {
        return ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosSubmissionBadgesFragmentIntent> =
            object : Parcelable.Creator<KudosSubmissionBadgesFragmentIntent> {
                override fun createFromParcel(source: Parcel): KudosSubmissionBadgesFragmentIntent {
                    return KudosSubmissionBadgesFragmentIntent(source)
                }

                override fun newArray(size: Int): Array<KudosSubmissionBadgesFragmentIntent?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
