/*
 * Wraps a fragment intent as a destination with the supplied update mode, a direction rebuilt from
 * the intent per read, and a fixed fragment id.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

class WorksetNavDestination(private val fragmentIntent: WorksetFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {
    override val updateMode get() = this.navType
    override val account get() = MainNavigationDirections.toWorksetFragment(this.fragmentIntent)
    override val position get() = IdRes.worksetFragment
}
