/*
 * Describes the dashboard tab of the bottom navigation, with a fixed tab id, title and icon. Its
 * destination is a parent dashboard intent built from the stored navigation arguments, user type
 * and toolbar image URL. @Parcelize makes instances Parcelable, and @Keep stops code shrinking
 * from removing the class.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.FeatureAccessArguments
import app.navigation2.FeedUpdateMode

import resources.R

import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent

@Keep
@Parcelize
class DashboardBottomAppFeature(
    private val navigationArguments: FeatureAccessArguments,
    private val userType: UserType?,
    private var isBadgeVisible: Boolean = false,
    val toolbarImageUrl: String? = null
) : BottomFeature {

    override fun isBadgeVisible() = isBadgeVisible

    override fun getId(): Int {
        return BottomFeature.BottomTab.DASHBOARD.id
    }

    override fun getTitleRes(): Int = R.string.dashboard

    override fun getIconRes(): Int = R.drawable.ic_dashboard

    override fun getDestination(): Account2 {
        // The user type may be null and goes to the intent unchanged; REPLACE is the feed update
        // mode.
        val intent =
            ParentDashboardFragmentIntent(navigationArguments, userType, toolbarImageUrl, FeedUpdateMode.REPLACE)
        return intent
    }
}
