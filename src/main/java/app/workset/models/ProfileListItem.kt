/*
 * Non-header adapter row for a Profile, plus per-profile task counters and UI flags for loading,
 * load failure, expansion and order. These are all mutable, so a row can be updated in place. The
 * getters pass profile fields through and give id 0 when there is no profile. Parceling writes the
 * profile and then nine ints, and CREATOR reads them back in the same order into the primary
 * constructor's positional parameters.
 */
package app.workset.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ProfileListItem(private val profile: Profile?, var completedTasksDueTodayCount: Int = 0, var completedTasksDueTomorrowCount: Int = 0, var tasksDueTodayCount: Int = 0, var tasksDueTomorrowCount: Int = 0, var overdueTasksCount: Int = 0, var isTasksLoading: Boolean = false, var isTasksLoadFailed: Boolean = false, var isExpanded: Boolean = true, var order: Int = 0) : BaseAdapterModel() {

    override fun shouldUseAsHeader(): Boolean {
        return false
    }

    fun getId(): Long {
        return profile?.id ?: 0
    }

    fun getForename(): String? {
        return profile?.userForename
    }

    fun getSurname(): String? {
        return profile?.userSurname
    }

    fun getAvatar(): Uri? {
        return profile?.userAvatar
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(profile, flags);
        out.writeInt(completedTasksDueTodayCount);
        out.writeInt(completedTasksDueTomorrowCount);
        out.writeInt(tasksDueTodayCount);
        out.writeInt(tasksDueTomorrowCount);
        out.writeInt(overdueTasksCount)
        // Booleans travel as ints, 1 for true and 0 for false; on reading, any non-zero value
        // counts as true.
        out.writeInt(if (isTasksLoading) 1 else 0)
        out.writeInt(if (isTasksLoadFailed) 1 else 0)
        out.writeInt(if (isExpanded) 1 else 0)
        out.writeInt(order);
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * for Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<ProfileListItem> {

        override fun createFromParcel(parcel: Parcel): ProfileListItem {
            // Arguments are evaluated left to right, so each readInt lines up with its write; for
            // example, the sixth int read becomes isTasksLoading.
            return ProfileListItem(parcel.readParcelable(ProfileListItem::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<ProfileListItem?> {
            return arrayOfNulls(size)
        }
    }

}
