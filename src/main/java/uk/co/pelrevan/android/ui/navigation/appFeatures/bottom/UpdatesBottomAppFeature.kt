/*
 * Defines the Updates bottom tab, which opens a notification centre intent built from feature
 * arguments, the toolbar URL and a required user type. This is the only tab here whose badge
 * defaults to visible. writeToParcel writes the arguments, the user type name with no presence
 * flag, the badge int and the URL. ParcelCreator reads them back in that order, using the
 * kotlinx.parcelize creator for the arguments. The badge is the only mutable field.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2
import app.navigation2.FeatureAccessArgs2
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent

@Keep
class UpdatesBottomAppFeature(
    private val navigationArguments: FeatureAccessArgs2,
    private val userType: UserType,
    private var isBadgeVisible: Boolean = true,
    val toolbarImageUrl: String? = null
) : BottomFeature {

    /**
     * The URL comes before the user type, in the same order the Notices intent uses.
     */
    override fun getDestination(): Account2 =
        NotificationCentreFragmentIntent(navigationArguments, toolbarImageUrl, userType)

    override fun describeContents(): Int = 0

    override fun getId() = BottomFeature.BottomTab.UPDATES.id()

    override fun getIconRes() = AppIconRes.ic_updates
    override fun getTitleRes() = StringIds.tab_updates
    override fun isActivity(): Boolean = super.isActivity()
    override fun isBadgeVisible() = isBadgeVisible
    fun setBadgeVisible(isBadgeVisible: Boolean) {
        this.isBadgeVisible = isBadgeVisible
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // The user type is non-null, so its name is written directly. The reader must not expect a
        // presence int here.
        out.writeString(userType.name)
        // Written as 1 or 0. This means a parcelled false survives the round trip instead of
        // reverting to the true default.
        isBadgeVisible.let { out.writeInt(if (it) 1 else 0) }
        out.writeString(toolbarImageUrl)
    }

    class ParcelCreator : Parcelable.Creator<UpdatesBottomAppFeature> {
        override fun createFromParcel(parcelIn: Parcel): UpdatesBottomAppFeature {
            // Reads in writeToParcel order. !! throws if the name is null, and valueOf throws if
            // the name matches no UserType constant.
            return UpdatesBottomAppFeature(
                parcelableCreator<FeatureAccessArgs2>().createFromParcel(parcelIn),
                UserType.valueOf(parcelIn.readString()!!),
                parcelIn.readInt() != 0,
                parcelIn.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<UpdatesBottomAppFeature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdatesBottomAppFeature> = ParcelCreator()
    }
}
