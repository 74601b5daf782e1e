/*
 * My classes navigation destination. It returns the update mode given at construction and the
 * a_my_classes id. It builds directions carrying the fragment intent, and its depth comes from
 * FragmentIntentDestination.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import app.navigation4.MainNavigationDirections
import res.R
import uk.co.pelrevan.android.ui.fragments.intents.MyClassesFragmentIntent

class MyClassesDestination(
    private val fragmentIntent: MyClassesFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val position: Int
        @IdRes get() { return R.id.a_my_classes }

    override val account: NavDirections
        get() = MainNavigationDirections.toMyClassesFragment(fragmentIntent)
}
