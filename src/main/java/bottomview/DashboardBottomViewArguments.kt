package bottomview

import app.navigation6.NavigationFeatures
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * The bottom bar of the dashboard screens (parent dashboard and to-dos, teacher dashboard and my
 * classes).
 */
class DashboardBottomViewArguments(
    fragmentIntent: JetpackFragmentIntent,
    userType: UserType?,
    featureAccessProfile: Profile?,
    selectedTabId: Int,
) : BottomViewArguments(fragmentIntent, userType, featureAccessProfile, selectedTabId) {

    override fun getChildren(): List<BottomFeature> = NavigationFeatures.INSTANCE.getDashboardFeatures(
        fragmentIntent.navigationArguments.dataAccessId, userType, featureAccessProfile
    )
}
