/*
 * Defines the Reminders bottom tab, which carries only data-access arguments and a mutable badge
 * flag. getDestination wraps the arguments in a StubFragmentIntent. Parcelling writes the
 * arguments and then a 1/0 badge int. ParcelCreator reads them back in that order, using the
 * kotlinx.parcelize creator for the arguments. This tab has no user type or toolbar URL, so its
 * parcel layout is the shortest in this group.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2
import app.navigation2.DataAccessArguments2
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.fragments.intents.StubFragmentIntent

@Keep
class RemindersBottomAppFeature(
    private val navigationArguments: DataAccessArguments2,
    private var isBadgeVisible: Boolean = false
) : BottomFeature {

    /**
     * Only the navigation arguments are passed, and no user type or URL is involved.
     */
    override fun getDestination(): Account2 = StubFragmentIntent(navigationArguments)

    override fun describeContents(): Int = 0

    override fun getId() = BottomFeature.BottomTab.REMINDERS.id()

    override fun getIconRes() = AppIconRes.ic_reminders
    override fun getTitleRes() = StringIds.tab_reminders
    override fun isActivity() = super.isActivity()
    /**
     * Returns the current flag. setBadgeVisible changes it, and writeToParcel saves it.
     */
    override fun isBadgeVisible() = isBadgeVisible
    fun setBadgeVisible(isBadgeVisible: Boolean) {
        this.isBadgeVisible = isBadgeVisible
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // Written as 1 or 0. The reader treats any non-zero int as true.
        isBadgeVisible.let { out.writeInt(if (it) 1 else 0) }
    }

    class ParcelCreator : Parcelable.Creator<RemindersBottomAppFeature> {
        /**
         * The arguments must be read first because writeToParcel writes them first. Reading the
         * badge int before them would misalign the parcel.
         */
        override fun createFromParcel(parcelIn: Parcel): RemindersBottomAppFeature {
            return RemindersBottomAppFeature(
                parcelableCreator<DataAccessArguments2>().createFromParcel(parcelIn),
                parcelIn.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<RemindersBottomAppFeature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemindersBottomAppFeature> = ParcelCreator()
    }
}
