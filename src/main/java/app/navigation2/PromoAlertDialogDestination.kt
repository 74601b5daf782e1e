/*
 * Destination over a fragment intent: updateMode echoes the constructor mode, account builds its
 * direction from the intent whenever read, and position is a fixed id.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.PromoAlertDialogFragmentIntent

class PromoAlertDialogDestination(private val fragmentIntent: PromoAlertDialogFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {
    override val updateMode get() = this.navType
    override val account get() = MainNavigationDirections.toPromoAlertDialogFragment(this.fragmentIntent)
    override val position get() = IdRes.promoAlertDialogFragment
}
