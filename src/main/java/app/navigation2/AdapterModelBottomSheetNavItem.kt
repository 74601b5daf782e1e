/*
 * Turns a bottom-sheet fragment intent into a navigation destination: the intent also goes to the
 * FragmentIntentDestination base, and the update mode given at construction is returned unchanged.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.AdapterModelBottomSheetFragmentIntent

class AdapterModelBottomSheetNavItem(private val fragmentIntent: AdapterModelBottomSheetFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    /**
     * Built anew on each read.
     */
    override val account: NavDirections get() = MainNavigationDirections.toAdapterModelBottomSheetFragment(fragmentIntent)

    override val updateMode get() = navType

    override val position get() = IdRes.adapterModelBottomSheet

}
