package bottomview

import app.navigation6.NavigationFeatures
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * The bottom bar of the kudos screens: the classes and students tabs; saved is the selected tab.
 */
class KudosBottomViewArguments(
    fragmentIntent: JetpackFragmentIntent,
    featureAccessProfile: Profile?,
    saved: Int,
) : BottomViewArguments(fragmentIntent, null, featureAccessProfile, saved) {

    override fun getChildren(): List<BottomFeature> = NavigationFeatures.INSTANCE.getKudosFeatures(
        fragmentIntent.navigationArguments.dataAccessId, featureAccessProfile
    )
}
