/*
 * Kudos class details navigation destination. It returns the construction-time update mode and the
 * a_kudos_class_details id. It builds directions carrying its fragment intent, and depth comes
 * from FragmentIntentDestination.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import app.navigation4.MainNavigationDirections
import res.R
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent

class KudosClassDetailsDestination(
    private val fragmentIntent: KudosClassDetailsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val position: Int
        @IdRes get() { return R.id.a_kudos_class_details }

    override val account: NavDirections
        get() = MainNavigationDirections.toKudosClassDetailsFragment(fragmentIntent)
}
