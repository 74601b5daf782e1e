/*
 * Carries the badge-assignment arguments through a Parcel. writeToParcel flattens the fields in
 * one fixed sequence and ParcelCreator reads that same sequence back, so the two must change
 * together. fromBundle recovers an instance from the fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosAssignBadgeFragmentArgs
import uk.co.pelrevan.android.db.entities.Badge

class BadgeAssignmentArguments(
    override val dataAccessId: Long,
    val studentIds: List<Long>,
    val students: List<Parcelable>,
    val schoolId: Long,
    val badge: Badge?,
    val assignmentId: Long = 0): FeedItemParcel {

    class ParcelCreator : Parcelable.Creator<BadgeAssignmentArguments> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BadgeAssignmentArguments {
            val dataAccessId = parcel.readLong()
            // Each list is preceded by its size: studentIds [5, 9] is stored as 2, 5, 9, and this
            // loop reads exactly that many longs.
            val studentIdsSize = parcel.readInt()
            val studentIds = mutableListOf<Long>()
            (0 until studentIdsSize).forEach {
                studentIds += parcel.readLong()
            }
            val studentParcelsSize = parcel.readInt()
            val studentParcels = mutableListOf<Parcelable?>()
            (0 until studentParcelsSize).forEach {
                // Each student is resolved with this class's class loader, whatever concrete
                // Parcelable type was written.
                studentParcels += parcel.readParcelable<Parcelable>(BadgeAssignmentArguments::class.java.classLoader)
            }

            // Named arguments run in the order written, so schoolId, the badge flag and
            // assignmentId are read in the order writeToParcel wrote them.
            return BadgeAssignmentArguments(
                dataAccessId = dataAccessId,
                studentIds = studentIds,
                students = studentParcels as List<Parcelable>,
                schoolId = parcel.readLong(),
                badge = if (parcel.readInt() == 0) null else Badge.CREATOR.createFromParcel(parcel),
                assignmentId = parcel.readLong()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<BadgeAssignmentArguments>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeInt(studentIds.size)
        studentIds.forEach(out::writeLong)
        out.writeInt(students.size)
        students.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeLong(schoolId)
        // A presence int comes first: 0 means no badge, while 1 is followed by the badge's own
        // fields, which Badge.CREATOR reads in place.
        if (badge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            badge.writeToParcel(out, flags)
        }
        out.writeLong(assignmentId)
    }

    companion object {
        fun fromBundle(bundle: Bundle) =
            DefaultKudosAssignBadgeFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        @JvmField
        val CREATOR: Parcelable.Creator<BadgeAssignmentArguments> = ParcelCreator()

    }
}
