/*
 * Holds a profile with its task counts for today and tomorrow (completed and total), its overdue
 * count, and flags for whether tasks are loading or failed to load. It is parcelable by hand, and
 * the creator reads each value back in exactly the order writeToParcel writes it.
 */
package app.allevik

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

data class ParentDashboardItem(
    val profile: Profile?,
    val completedTasksDueTodayCount: Int = 0,
    val tasksDueTodayCount: Int = 0,
    val completedTasksDueTomorrowCount: Int = 0,
    val tasksDueTomorrowCount: Int = 0,
    val overdueTasksCount: Int = 0,
    val isTasksLoading: Boolean = false,
    var isTasksLoadFailed: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeParcelable(profile, flags)
        writeInt(completedTasksDueTodayCount)
        writeInt(tasksDueTodayCount)
        writeInt(completedTasksDueTomorrowCount)
        writeInt(tasksDueTomorrowCount)
        writeInt(overdueTasksCount)
        // Booleans are written as 1 or 0, and the creator treats any non-zero int as true.
        writeInt(if (isTasksLoading) 1 else 0)
        writeInt(if (isTasksLoadFailed) 1 else 0)
    }

    class ParentDashboardItemCreator : Parcelable.Creator<ParentDashboardItem> {
        override fun createFromParcel(parcel: Parcel): ParentDashboardItem =
            ParentDashboardItem(
                parcel.readParcelable(ParentDashboardItem::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<ParentDashboardItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentDashboardItem> = ParentDashboardItemCreator()
    }
}
