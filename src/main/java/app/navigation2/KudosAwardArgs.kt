/*
 * Packs the arguments for a kudos award, which include two lists and an optional reason, into a
 * Parcel and reads them back. writeToParcel and createFromParcel must handle the fields in the
 * same order and shape: each list is a count followed by its items, and booleans are stored as
 * ints. If one side changes without the other, every later read is shifted. fromBundle takes the
 * instance out of the assign-points fragment's arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosAssignPointsFragmentArgs
import uk.co.pelrevan.android.db.entities.KudosReason

class KudosAwardArgs(
    override val dataAccessId: Long,
    val studentIds: List<Long>,
    val students: List<Parcelable>,
    val schoolId: Long,
    val kudosReason: KudosReason?,
    val isDeductMode: Boolean,
    val isWritebackEnabled: Boolean,
    val assignmentId: Long = 0
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosAwardArgs> =
            object : Parcelable.Creator<KudosAwardArgs> {
                override fun createFromParcel(source: Parcel): KudosAwardArgs {
                    val dataAccessId = source.readLong()
                    // Each list starts with its length. For studentIds [5, 9] the writer puts 2,
                    // 5, 9, and this loop reads exactly two longs.
                    val studentIdsSize = source.readInt()
                    val studentIds = ArrayList<Long>(studentIdsSize)
                    (0 until studentIdsSize).forEach { _ ->
                        studentIds.add(source.readLong())
                    }
                    // This count is read only after all ids have been read, so it must be written
                    // straight after the last id.
                    val kudosStudentsSize = source.readInt()
                    // Entries are kept as read, including null ones
                    val kudosStudents = ArrayList<Parcelable?>(kudosStudentsSize)
                    (0 until kudosStudentsSize).forEach { _ ->
                        kudosStudents.add(source.readParcelable<Parcelable>(KudosAwardArgs::class.java.classLoader))
                    }
                    val schoolId: Long = source.readLong()
                    var kudosReason: KudosReason? = null
                    // A nonzero flag means a KudosReason follows and is rebuilt through its own
                    // CREATOR. A zero flag leaves the reason null and reads nothing for it.
                    val hasKudosReason: Int = source.readInt()
                    if (hasKudosReason != 0) {
                        kudosReason = KudosReason.CREATOR.createFromParcel(source)
                    }
                    // Any nonzero int reads as true, so a written 1 gives true and 0 gives false.
                    val isDeductMode: Boolean = source.readInt() != 0
                    val isWritebackEnabled: Boolean = source.readInt() != 0
                    // assignmentId is always written, so it is always read, even when it holds the
                    // default 0.
                    val assignmentId: Long = source.readLong()
                    return KudosAwardArgs(
                        dataAccessId,
                        studentIds,
                        kudosStudents as List<Parcelable>,
                        schoolId,
                        kudosReason,
                        isDeductMode,
                        isWritebackEnabled,
                        assignmentId
                    )
                }

                override fun newArray(size: Int): Array<KudosAwardArgs?> {
                    return arrayOfNulls(size)
                }
            }

        fun fromBundle(bundle: Bundle): KudosAwardArgs {
            return DefaultKudosAssignPointsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeInt(studentIds.size)
        studentIds.forEach { studentId ->
            dest.writeLong(studentId)
        }
        dest.writeInt(students.size)
        students.forEach { student ->
            dest.writeParcelable(student, flags)
        }
        dest.writeLong(schoolId)
        // A presence flag precedes the optional reason
        if (kudosReason == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The reason writes its fields inline, in the middle of this parcel, so its layout
            // must match what KudosReason.CREATOR reads at the same point.
            kudosReason.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isDeductMode) 1 else 0)
        dest.writeInt(if (isWritebackEnabled) 1 else 0)
        dest.writeLong(assignmentId)
    }
}
