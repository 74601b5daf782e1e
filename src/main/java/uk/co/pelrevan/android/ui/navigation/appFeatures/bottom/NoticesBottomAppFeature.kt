/*
 * Defines the Notices bottom tab, which opens a notice board intent built from profile arguments,
 * the toolbar image URL and a required user type. The badge flag starts false and is the only
 * mutable field. writeToParcel writes the arguments, the user type name, the badge int and the
 * URL. ParcelCreator reads them back in that exact order, using the kotlinx.parcelize creator for
 * the arguments. Any change to one side must be mirrored on the other.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2
import app.navigation2.ProfileFeatureArgs
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent

@Keep
class NoticesBottomAppFeature(
    private val navigationArguments: ProfileFeatureArgs,
    private val userType: UserType,
    private var isBadgeVisible: Boolean = false,
    val toolbarImageUrl: String? = null
) : BottomFeature {

    /**
     * The argument order here differs from the My Classes intent, because the URL comes before the
     * user type.
     */
    override fun getDestination(): Account2 = NoticeBoardFragmentIntent(navigationArguments, toolbarImageUrl, userType)

    override fun describeContents(): Int = 0

    override fun getId() = BottomFeature.BottomTab.NOTICES.id()

    override fun getIconRes() = AppIconRes.ic_notices
    override fun getTitleRes() = StringIds.tab_notices
    override fun isActivity() = super.isActivity()
    /**
     * Reflects the latest setBadgeVisible call. The same value is written into the parcel.
     */
    override fun isBadgeVisible() = isBadgeVisible
    fun setBadgeVisible(isBadgeVisible: Boolean) {
        this.isBadgeVisible = isBadgeVisible
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // The user type is non-null here, so its name is written directly with no presence int.
        // This layout is not compatible with the flagged layout that the nullable-user-type tabs
        // use.
        out.writeString(userType.name)
        isBadgeVisible.let { out.writeInt(if (it) 1 else 0) }
        out.writeString(toolbarImageUrl)
    }

    class ParcelCreator : Parcelable.Creator<NoticesBottomAppFeature> {
        /**
         * The read order matches writeToParcel. The !! throws if the name read back is null, and
         * valueOf throws if the name matches no constant.
         */
        override fun createFromParcel(parcelIn: Parcel): NoticesBottomAppFeature {
            return NoticesBottomAppFeature(
                parcelableCreator<ProfileFeatureArgs>().createFromParcel(parcelIn),
                UserType.valueOf(parcelIn.readString()!!),
                parcelIn.readInt() != 0,
                parcelIn.readString()
            )
        }

        /**
         * Required by Parcelable.Creator. It returns an array of nulls of the given size.
         */
        override fun newArray(size: Int) = arrayOfNulls<NoticesBottomAppFeature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticesBottomAppFeature> = ParcelCreator()
    }
}
