/*
 * Defines the Settings bottom tab, which opens a SettingsFragmentIntent built from deep-link
 * arguments. It holds a mutable badge flag. It is the one tab here whose isActivity returns true
 * outright. writeToParcel writes the arguments and then a 1/0 badge int. ParcelCreator reads them
 * back in that order through the kotlinx.parcelize creator.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2
import app.navigation2.DeepLinkArgs
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.fragments.intents.SettingsFragmentIntent

@Keep
class SettingsBottomAppFeature(
    private val navigationArguments: DeepLinkArgs,
    private var isBadgeVisible: Boolean = false
) : BottomFeature {

    override fun getDestination(): Account2 = SettingsFragmentIntent(navigationArguments)

    override fun describeContents(): Int = 0

    override fun getId() = BottomFeature.BottomTab.SETTINGS.id()

    override fun getIconRes() = AppIconRes.ic_settings
    override fun getTitleRes() = StringIds.tab_settings
    /**
     * This tab returns true directly. The other tabs here delegate to the BottomFeature default
     * instead.
     */
    override fun isActivity() = true
    /**
     * Reflects the value most recently set by the constructor or setBadgeVisible.
     */
    override fun isBadgeVisible() = isBadgeVisible
    fun setBadgeVisible(isBadgeVisible: Boolean) {
        this.isBadgeVisible = isBadgeVisible
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // Written as 1 or 0 after the arguments. The reader maps any non-zero int to true.
        isBadgeVisible.let { out.writeInt(if (it) 1 else 0) }
    }

    class ParcelCreator : Parcelable.Creator<SettingsBottomAppFeature> {
        /**
         * The read order mirrors writeToParcel: the arguments first, then the badge int.
         */
        override fun createFromParcel(parcelIn: Parcel): SettingsBottomAppFeature {
            return SettingsBottomAppFeature(
                parcelableCreator<DeepLinkArgs>().createFromParcel(parcelIn),
                parcelIn.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SettingsBottomAppFeature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsBottomAppFeature> = ParcelCreator()
    }
}
