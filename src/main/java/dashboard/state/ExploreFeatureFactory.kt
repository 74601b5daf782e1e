package dashboard.state

import features.AppFeature
import app.navigation2.PremiumItemArguments
import app.navigation2.PremiumMessageArgs
import app.profiles.parcel.AppFeatureAssess
import app.profiles.parcel.PingArgs
import app.profiles.parcel.SignalArgs
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.PremiumGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.FensaDexGridAppFeature

/**
 * Builds the explore section's features; DashboardStateFactory only calls it for parent users.
 */
object ExploreFeatureFactory {
    private fun createExploreFeature(userId: Long, appFeatureAssess: AppFeatureAssess?): AppFeature? {
        // Only SignalArgs and PingArgs have explore features; every other type and null map to
        // nothing.
        return when (appFeatureAssess) {
            is SignalArgs -> PremiumGridAppFeature(PremiumItemArguments(userId))
            is PingArgs -> FensaDexGridAppFeature(PremiumMessageArgs(userId))
            else -> null
        }
    }

    /**
     * Convert a list of our AppFeatureAssess interfaces into a list of AppFeature interfaces.
     * Entries without a matching AppFeature are left out.
     *
     * @param userId             the current user's ID
     * @param appFeatureAssesses the list of our profile interfaces
     * @return a list of AppFeature interfaces, empty if no AppFeatures are available for the specified user
     */
    fun buildExploreFeatures(userId: Long, appFeatureAssesses: List<AppFeatureAssess?>): List<AppFeature> {
        // Input order is kept and unmatched entries are dropped, so the result may be shorter than
        // the input or empty.
        val exploreFeatures: MutableList<AppFeature> = ArrayList()
        for (appFeatureAssess in appFeatureAssesses) {
            val appFeature = createExploreFeature(userId, appFeatureAssess)
            if (appFeature != null) {
                exploreFeatures.add(appFeature)
            }
        }
        return exploreFeatures
    }
}
