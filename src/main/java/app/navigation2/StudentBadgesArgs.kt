/*
 * Packs one student's badge ids, a refresh flag, a target badge and a tab choice into a Parcel for
 * navigation, and rebuilds them through the nested creator, reading fields in the order they are
 * written. Arguments left out default to no refresh, badge id 0 and the SUMMARY tab. fromBundle
 * takes the rebuilt object from the fragment intent parsed out of a bundle.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosBadgesBreakdownFragmentArgs

class StudentBadgesArgs(
    override val dataAccessId: Long,
    val studentId: Long,
    val studentBadgeIds: List<Long>,
    val isDataRefreshRequired: Boolean = false,
    val targetBadgeId: Long = 0L,
    val targetTab: FeedViewMode = FeedViewMode.SUMMARY,
) : FeedItemParcel {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.dataAccessId)
        out.writeLong(this.studentId)
        out.writeInt(this.studentBadgeIds.size)
        this.studentBadgeIds.forEach { out.writeLong(it) }
        out.writeInt(if (this.isDataRefreshRequired) 1 else 0)
        out.writeLong(this.targetBadgeId)
        // The tab is stored by constant name, so valueOf on the reading side throws
        // IllegalArgumentException for any name the enum no longer has.
        out.writeString(this.targetTab.name)
    }

    class StudentBadgesArgsCreator : Parcelable.Creator<StudentBadgesArgs> {
        override fun createFromParcel(parcel: Parcel): StudentBadgesArgs {
            val dataAccessId = parcel.readLong()
            val studentId = parcel.readLong()

            // Count first, then that many longs: ids [3] are read back from 1, 3.
            val studentBadgeIdCount = parcel.readInt()
            val studentBadgeIds = ArrayList<Long>(studentBadgeIdCount).apply {
                repeat(studentBadgeIdCount) {
                    add(parcel.readLong())
                }
            }

            val isDataRefreshRequired = parcel.readInt() != 0
            val targetBadgeId = parcel.readLong()
            val targetTab = FeedViewMode.valueOf(parcel.readString()!!)

            return StudentBadgesArgs(dataAccessId, studentId, studentBadgeIds, isDataRefreshRequired, targetBadgeId, targetTab)
        }

        override fun newArray(size: Int): Array<StudentBadgesArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentBadgesArgs> = StudentBadgesArgsCreator()

        fun fromBundle(bundle: Bundle): StudentBadgesArgs {
            return DefaultKudosBadgesBreakdownFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
