package bottomview

import app.navigation2.FeedSection
import app.navigation6.NavigationFeatures
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * The bottom bar of the common screens (home, notices, updates, settings): shown, with the tabs
 * NavigationFeatures gives the user type and the selected tab's id as the label.
 */
open class BottomViewArguments(
    val fragmentIntent: JetpackFragmentIntent,
    val userType: UserType?,
    val featureAccessProfile: Profile?,
    val selectedTabId: Int,
) : FeedSection {

    override fun isEnabled(): Boolean = true

    override fun getLabelResId(): Int = selectedTabId

    override fun getChildren(): List<BottomFeature> = NavigationFeatures.INSTANCE.getHomeFeatures(
        fragmentIntent.navigationArguments.dataAccessId, userType, featureAccessProfile
    )
}
