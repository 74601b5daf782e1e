/*
 * Describes the alert dialog navigation destination. It returns the update mode given at
 * construction and the a_alert_dialog destination id. It builds directions that carry the fragment
 * intent. Its depth comes from FragmentIntentDestination.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import app.navigation4.MainNavigationDirections
import res.R
import uk.co.pelrevan.android.ui.fragments.intents.AlertDialogFragmentIntent

class AlertDialogFragmentDestination(
    private val fragmentIntent: AlertDialogFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val position: Int
        @IdRes get() { return R.id.a_alert_dialog }

    override val account: NavDirections
        get() = MainNavigationDirections.toAlertDialogFragment(fragmentIntent)
}
