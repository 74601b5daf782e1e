package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2
import app.navigation2.ClassGroupArguments
import app.navigation2.FeedUpdateMode
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

@Keep
class TeacherDashboardBottomAppFeature(
    private val navigationArguments: ClassGroupArguments,
    private val userType: UserType?,
    private var isBadgeVisible: Boolean = false,
    val toolbarImageUrl: String? = null
) : BottomFeature {

    /**
     * The fourth argument is always null. The intent is rebuilt on every call.
     */
    override fun getDestination(): Account2 = WorksetFragmentIntent(navigationArguments, userType, toolbarImageUrl,null, FeedUpdateMode.REPLACE )

    override fun describeContents(): Int = 0

    override fun getId() = BottomFeature.BottomTab.DASHBOARD.id()

    override fun getIconRes() = AppIconRes.ic_dashboard
    override fun getTitleRes() = StringIds.tab_dashboard
    override fun isActivity() = super.isActivity()
    /**
     * Returns the current flag, which setBadgeVisible can change.
     */
    override fun isBadgeVisible() = isBadgeVisible
    fun setBadgeVisible(isBadgeVisible: Boolean) {
        this.isBadgeVisible = isBadgeVisible
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The arguments come first because ClassGroupArguments.CREATOR reads them first in
        // createFromParcel.
        navigationArguments.writeToParcel(out, flags)
        // 1 = user type name follows, 0 = no user type
        userType?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: out.writeInt(0)
        // Written as 1 or 0. Any non-zero value reads back as true.
        isBadgeVisible.let { out.writeInt(if (it) 1 else 0) }
        out.writeString(toolbarImageUrl)
    }

    class ParcelCreator : Parcelable.Creator<TeacherDashboardBottomAppFeature> {
        override fun createFromParcel(parcelIn: Parcel): TeacherDashboardBottomAppFeature {
            // takeIf consumes the presence int. Only when that int is non-zero is the name read
            // and resolved with valueOf, which throws on an unknown name. For example, writing a
            // user type produces 1, then the name, then the badge int, then the URL.
            return TeacherDashboardBottomAppFeature(
                ClassGroupArguments.CREATOR.createFromParcel(parcelIn),
                parcelIn.takeIf { it.readInt() != 0 }?.run { UserType.valueOf(readString()!!) },
                parcelIn.readInt() != 0,
                parcelIn.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TeacherDashboardBottomAppFeature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherDashboardBottomAppFeature> = ParcelCreator()
    }
}
