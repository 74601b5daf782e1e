/*
 * Bottom bar arguments for the attendance screens, passing no user type to BottomViewArguments.
 */
package bottomview

import app.navigation6.NavigationFeatures
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * The bottom bar of the attendance screens: the classes and students tabs.
 */
class AttendanceBottomViewArguments(
    fragmentIntent: JetpackFragmentIntent,
    featureAccessProfile: Profile?,
    selectedTabId: Int,
) : BottomViewArguments(fragmentIntent, null, featureAccessProfile, selectedTabId) {

    /**
     * The tabs depend only on the screen's dataAccessId and the feature profile; the null user
     * type given to the parent plays no part here.
     */
    override fun getChildren(): List<BottomFeature> = NavigationFeatures.INSTANCE.getAttendanceFeatures(
        fragmentIntent.navigationArguments.dataAccessId, featureAccessProfile
    )
}
