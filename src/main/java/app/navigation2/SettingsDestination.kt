/*
 * Destination for settings: directions come from the settings-activity action built with the
 * stored intent, while position reports the settings fragment id and the update mode is the
 * caller's.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.SettingsFragmentIntent

class SettingsDestination(
    private val fragmentIntent: SettingsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toSettingsActivity(fragmentIntent)

    override val position: Int
        get() = IdRes.settingsFragment
}
