/*
 * Feature splash navigation destination. It returns the update mode given at construction and the
 * a_feature_splash id. It builds directions carrying the fragment intent, and its depth comes from
 * FragmentIntentDestination.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import app.navigation4.MainNavigationDirections
import res.R
import uk.co.pelrevan.android.ui.fragments.intents.FeatureSplashFragmentIntent

class FeatureSplashDestination(
    private val fragmentIntent: FeatureSplashFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val position: Int
        @IdRes get() { return R.id.a_feature_splash }

    override val account: NavDirections
        get() = MainNavigationDirections.toFeatureSplashFragment(fragmentIntent)
}
