/*
 * Carries a student selection for an assignment as navigation arguments, flattening it into a
 * Parcel and rebuilding it through the nested creator. writeToParcel and createFromParcel must
 * handle the fields in exactly the same order, with each list preceded by its size, so adding a
 * field means changing both in step. fromBundle reads no Parcel itself. It takes the
 * already-rebuilt object out of the fragment intent parsed from a navigation bundle.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.KudosReasonsFragmentArgs

class AssignmentStudentsArgs(
    override val dataAccessId: Long,
    val studentIds: List<Long>,
    val students: List<Parcelable>,
    val schoolId: Long,
    val isDeductMode: Boolean,
    val isWritebackEnabled: Boolean,
    val assignmentId: Long = 0L,
) : FeedItemParcel {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.dataAccessId)
        // Writing the count first lets the reader size its list and know when to stop; ids [7, 9]
        // are written as 2, 7, 9.
        out.writeInt(this.studentIds.size)
        this.studentIds.forEach { out.writeLong(it) }
        out.writeInt(this.students.size)
        this.students.forEach { out.writeParcelable(it, flags) }
        out.writeLong(this.schoolId)
        // Booleans travel as ints, 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (this.isDeductMode) 1 else 0)
        out.writeInt(if (this.isWritebackEnabled) 1 else 0)
        out.writeLong(this.assignmentId)
    }

    class AssignmentStudentsArgsCreator : Parcelable.Creator<AssignmentStudentsArgs> {
        override fun createFromParcel(parcel: Parcel): AssignmentStudentsArgs {
            val dataAccessId = parcel.readLong()
            val studentIdCount = parcel.readInt()
            val studentIds = ArrayList<Long>(studentIdCount).apply {
                repeat(studentIdCount) { add(parcel.readLong()) }
            }
            val studentCount = parcel.readInt()
            val students = ArrayList<Parcelable?>(studentCount).apply {
                repeat(studentCount) { add(parcel.readParcelable(AssignmentStudentsArgs::class.java.classLoader)) }
            }
            val schoolId = parcel.readLong()
            val isDeductMode = parcel.readInt() != 0
            val isWritebackEnabled = parcel.readInt() != 0
            val assignmentId = parcel.readLong()
            return AssignmentStudentsArgs(dataAccessId, studentIds, students as List<Parcelable>, schoolId, isDeductMode, isWritebackEnabled, assignmentId)
        }

        override fun newArray(size: Int): Array<AssignmentStudentsArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentStudentsArgs> = AssignmentStudentsArgsCreator()

        fun fromBundle(bundle: Bundle): AssignmentStudentsArgs {
            return KudosReasonsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
