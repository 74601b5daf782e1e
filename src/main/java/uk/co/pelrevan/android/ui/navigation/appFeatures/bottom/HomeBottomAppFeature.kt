/*
 * Describes the home tab of the bottom navigation: a fixed tab id, title and icon, with a home
 * fragment intent built from the stored navigation arguments and user type. Here the user type is
 * non-null, and no toolbar image URL or feed update mode is passed on.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.JetpackArgs

import resources.R

import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent

@Keep
@Parcelize
class HomeBottomAppFeature(
    private val navigationArguments: JetpackArgs,
    private val userType: UserType,
    private var isBadgeVisible: Boolean = false
) : BottomFeature {

    /**
     * Returns the badge flag given at construction, which is false by default.
     */
    override fun isBadgeVisible() = isBadgeVisible

    override fun getId(): Int {
        return BottomFeature.BottomTab.HOME.id
    }

    override fun getTitleRes(): Int = R.string.home

    override fun getIconRes(): Int = R.drawable.ic_home

    override fun getDestination(): Account2 {
        return HomeFragmentIntent(navigationArguments, userType)
    }
}
