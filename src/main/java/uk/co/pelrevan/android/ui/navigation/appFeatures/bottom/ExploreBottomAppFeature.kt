/*
 * Describes the explore tab of the bottom navigation: a fixed tab id, title and icon, with a stub
 * fragment intent as its destination. It holds no toolbar image URL, and the destination receives
 * only the navigation arguments.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.DataAccessArguments2

import resources.R

import uk.co.pelrevan.android.ui.fragments.intents.StubFragmentIntent

@Keep
@Parcelize
class ExploreBottomAppFeature(private val navigationArguments: DataAccessArguments2, private var isBadgeVisible: Boolean = false) : BottomFeature {

    override fun isBadgeVisible() = isBadgeVisible

    override fun getId(): Int {
        return BottomFeature.BottomTab.EXPLORE.id
    }

    override fun getTitleRes(): Int = R.string.explore

    override fun getIconRes(): Int = R.drawable.ic_explore

    override fun getDestination(): Account2 {
        return StubFragmentIntent(navigationArguments)
    }
}
