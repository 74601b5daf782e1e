/*
 * Holds the arguments for an assignment's tab view as a Parcelable whose writer and reader use the
 * same fixed order: id, assignment id, type string, then the target tab by name. fromBundle takes
 * them from the fragmentIntent of the teacher details fragment's parsed arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.screen.DefaultWorksetTeacherDetailsContentFragmentArgs

class AssignmentTabArgs(
    override val dataAccessId: Long,
    val assignmentId: Long = 0,
    val assignmentType: String = "",
    val targetTab: FeedSummaryType = FeedSummaryType.SUMMARY
) : FeedItemParcel {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentTabArgs> = object : Parcelable.Creator<AssignmentTabArgs> {
            override fun createFromParcel(parcel: Parcel): AssignmentTabArgs =
                AssignmentTabArgs(
                    dataAccessId = parcel.readLong(),
                    assignmentId = parcel.readLong(),
                    assignmentType = parcel.readString()!!,
                    targetTab = FeedSummaryType.valueOf(parcel.readString()!!)
                )
            override fun newArray(size: Int): Array<AssignmentTabArgs?> = arrayOfNulls(size)
        }
        fun fromBundle(bundle: Bundle): AssignmentTabArgs = DefaultWorksetTeacherDetailsContentFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeLong(assignmentId)
        out.writeString(assignmentType)
        // The enum is stored by its name and restored with valueOf, so a name that no longer
        // matches a FeedSummaryType constant makes the read throw.
        out.writeString(targetTab.name)
    }
}
