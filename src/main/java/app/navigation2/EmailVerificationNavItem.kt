/*
 * Wraps an email verification fragment intent as a destination: each read of account builds fresh
 * directions to that fragment, and updateMode hands back the mode given at construction.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.EmailVerificationFragmentIntent

class EmailVerificationNavItem(private val fragmentIntent: EmailVerificationFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    override val account: NavDirections get() = MainNavigationDirections.toEmailVerificationFragment(fragmentIntent)

    override val updateMode get() = navType

    override val position get() = IdRes.emailVerification

}
