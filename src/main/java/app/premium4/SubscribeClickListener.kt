package app.premium4

import android.view.View
import app.navigation2.DataAccessArgs
import app.premium3.HomeScreenModel
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.PremiumSubscriptionsFragmentIntent

/**
 * The premium catalogue's subscribe button: opens the subscriptions screen (the packages on offer)
 * for the screen's user.
 */
class SubscribeClickListener(private val screen: HomeScreenModel) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View?) {
        screen.navigator?.navigateTo(
            PremiumSubscriptionsFragmentIntent(DataAccessArgs(screen.eventsRepository.dataAccessId))
        )
    }
}
