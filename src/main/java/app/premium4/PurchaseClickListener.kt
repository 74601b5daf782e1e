package app.premium4

import android.app.Activity
import android.view.View
import app.premium3.PremiumScreenModel
import app.ui.listeners2.BaseClickListener
import com.priritec.premium.data.models.AppSubscription

/**
 * The subscriptions screen's buy button: starts the store's purchase flow for the selected
 * package. The purchase counts only once the store reports it and the server accepts it.
 */
class PurchaseClickListener(private val screen: PremiumScreenModel) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Nothing is bought without a selected package that the store sells.
        val selection = screen.eventsRepository.selection ?: return
        if (selection.productKey.isEmpty()) {
            return
        }
        // The purchase flow needs the screen's activity in the foreground.
        val activity = screen.schoolView as? Activity ?: return
        if (activity.isFinishing) {
            return
        }
        screen.discussionViewModel.createAppSubscriptionWithActivity(
            activity,
            null,
            AppSubscription(productId = selection.productKey, timeframeRawData = selection.timeframe.rawValue)
        )
    }
}
