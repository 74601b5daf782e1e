package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.DataAccessArguments2

import resources.R

import uk.co.pelrevan.android.ui.fragments.intents.StubFragmentIntent

@Keep
@Parcelize
class ExploreBottomAppFeature(private val navigationArguments: DataAccessArguments2, override var isBadgeVisible: Boolean = false) : BottomFeature {

    override fun getId(): Int {
        return BottomFeature.BottomTab.EXPLORE.id
    }

    override val titleRes: Int
        get() = R.string.explore

    override val iconRes: Int
        get() = R.drawable.ic_explore

    override fun getDestination(): Account2 {
        val intent = StubFragmentIntent(navigationArguments)
        return intent
    }
}
