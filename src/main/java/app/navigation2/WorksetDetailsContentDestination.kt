/*
 * Destination built from a fragment intent and update mode; account calls MainNavigationDirections
 * with the intent on each access, and position is a constant fragment id.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

class WorksetDetailsContentDestination(private val fragmentIntent: WorksetDetailsContentFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {
    override val updateMode get() = this.navType
    override val account get() = MainNavigationDirections.toWorksetDetailsContentFragment(this.fragmentIntent)
    override val position get() = IdRes.worksetDetailsContentFragment
}
