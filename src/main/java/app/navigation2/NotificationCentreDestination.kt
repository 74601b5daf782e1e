/*
 * Destination for the notification centre: the caller supplies the intent and FeedUpdateMode,
 * account builds generated directions carrying that intent, and position reports the notification
 * centre fragment id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent

class NotificationCentreDestination(
        private val fragmentIntent: NotificationCentreFragmentIntent,

        private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toNotificationCentreFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.notificationCentreFragment
}
