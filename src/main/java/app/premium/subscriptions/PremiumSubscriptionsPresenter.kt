/*
 * Mediates between a subscriptions panel view and a view model. It holds the loaded items, the
 * current selection and refresh, connection and purchase-display flags, and hands them to the view
 * in updateView. attachView and attachViewModel must both run before the first initialize call.
 * That call registers three observers once, and only for whichever of the view and view model are
 * already attached. Item results update the list and selection, creation results toggle the
 * classes display, and refresh results either trigger a retry or show an error badge. saveState
 * and restoreState carry the flags, id and selection through a Bundle under shared string keys;
 * the item list itself is not saved.
 */
package app.premium.subscriptions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.premium.contracts.PremiumSubscriptionsPanelView
import app.premium.contracts.PremiumSubscriptionsView
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import com.priritec.premium.ui.fragments.contracts.PremiumSubscriptionsFragmentContract.ViewModel
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import errors.ErrorMapper as ErrorMessageFactory
import kotlin.properties.Delegates

/**
* [PremiumSubscriptionsPresenter] is responsible for interacting
* with the UI Model and acting as the mediator between the view and view model
*/
class PremiumSubscriptionsPresenter : PremiumSubscriptionsView {

    /**
     * Pushes the presenter's dataAccessId into the view model before retry(false), so the reload
     * uses the current id; it does nothing while no view model is attached.
     */
    override fun refreshData() {
        viewModelContract?.let { viewModel ->
            viewModel.dataAccessId = dataAccessId
            viewModel.retry(false)
        }
    }

    /**
     * Sends the retained non-null list rather than the nullable property, so the view never
     * receives null items.
     */
    override fun updateView() {
        viewContract?.updateSubscriptions(
            _premiumSubscriptionsItems,
            itemsNeedUpdate,
            selection,
            isRefreshing
        )

        // The flag is cleared after the call, so only the first updateView after an item
        // assignment reports true. It is cleared even when no view is attached.
        if (itemsNeedUpdate) {
            itemsNeedUpdate = false
        }
    }

    /**
     * A null bundle leaves all state untouched; a missing key yields 0L or false from Bundle.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            dataAccessId = bundle.getLong("dataAccessId")
            isRefreshing = bundle.getBoolean("refreshing")
            setConnected(bundle.getBoolean("connected"))
            shouldDisplayClasses = bundle.getBoolean("shouldDisplayClasses")
            itemsNeedUpdate = bundle.getBoolean("itemsNeedUpdate")
            // From API 33 the typed getParcelable is used; older versions use the untyped call
            // with a safe cast, so a value of another type becomes null.
            selection = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("selection", PremiumSubscriptionsItem::class.java)
            } else {
                bundle.getParcelable<Parcelable>("selection") as? PremiumSubscriptionsItem
            }
        }
    }

    /**
     * Keys must stay identical to those read in restoreState.
     */
    override fun saveState(outState: Bundle) {
        outState.apply {
            putLong("dataAccessId", dataAccessId)
            putBoolean("refreshing", isRefreshing)
            putBoolean("connected", isConnected())
            putBoolean("shouldDisplayClasses", shouldDisplayClasses)
            putBoolean("itemsNeedUpdate", itemsNeedUpdate)
            putParcelable("selection", selection)
        }
    }

    /**
     * Written by the item observer: true only while the latest result status is LOADING.
     */
    var isRefreshing: Boolean by InitialValueDelegate(false)

    /**
     * Connection store that indicates whether the user is connected.
     */
    private var connected: Boolean = true
    /**
     * Starts as true until setConnected or restoreState changes it.
     */
    override fun isConnected() = connected
    override fun setConnected(connected: Boolean) { this.connected = connected }
    /**
     * Set to true by every assignment to premiumSubscriptionsItems, including null, and consumed
     * by updateView.
     */
    private var itemsNeedUpdate = false
    override var selection: PremiumSubscriptionsItem? by ValueDelegate()

    /**
     * Holds the last non-null list; updateView shows it and the creation observer searches it for
     * the purchased product.
     */
    private var _premiumSubscriptionsItems: List<PremiumSubscriptionsItem> by InitialValueDelegate(emptyList())

    override var dataAccessId: Long = 0L
    /**
     * Only stores the reference, which the observers read when initialize first runs.
     */
    override fun attachViewModel(viewModelContract: ViewModel) = viewModelContract.let { viewModel ->
        this.viewModelContract = viewModel
    }

    private var viewContract: PremiumSubscriptionsPanelView? = null

    private var viewModelContract: ViewModel? = null

    /**
     * Every assignment marks the items for update; non-null values are
     * also kept in [_premiumSubscriptionsItems].
     */
    override var premiumSubscriptionsItems: List<PremiumSubscriptionsItem>? by Delegates.observable<List<PremiumSubscriptionsItem>?>(null) { _, _, newValue ->
        itemsNeedUpdate = true
        // A null assignment keeps the previous list but still marks an update.
        if (newValue != null) {
            _premiumSubscriptionsItems = newValue
        }
    }

    /**
     * Cleared once item 9 has been purchased, set again by any other purchase.
     */
    private var shouldDisplayClasses: Boolean = true

    /**
     * Branches are checked in order against the codes mapError returns for each key, and the first
     * match wins; any other code, null included, shows the fourth badge.
     */
    private fun handleLoadErrorInternal(view: PremiumSubscriptionsPanelView, errorCode: String?) {
        when {
            // Payment is pending error
            errorCode == ErrorMessageFactory.mapError("app_subscriptions_repository_load", "paymentPending") -> {
                view.showFirstBadge()
            }
            // Payment already bought error
            errorCode == ErrorMessageFactory.mapError("app_subscriptions_repository_load", "paymentAlreadyBought") -> {
                view.showSecondBadge()
            }
            // Payment wrong platform error
            errorCode == ErrorMessageFactory.mapError("app_subscriptions_repository_load", "paymentWrongPlatform") -> {
                view.showThirdBadge()
            }
            // Default Generic error
            else -> view.showFourthBadge()
        }
    }

    /**
     * Stores the view, which also serves as the lifecycle owner for every observer.
     */
    override fun attachView(viewContract: PremiumSubscriptionsPanelView) = viewContract.let { view ->
        this.viewContract = view
    }

    /**
     * The first call evaluates lazyInit and later calls do nothing, so a missing view or view
     * model at that moment leaves its observers unregistered for good.
     */
    override fun initialize() = lazyInit

    /**
    * Registers the view model observers once, on first access.
    */
    private val lazyInit by lazy {
        observeSubscriptionItems()
        // Observe App Subscription creation
        observeAppSubscriptionCreation()
        observeSubscriptionsRefreshed()
    }

    private fun observeSubscriptionItems() {
        viewContract?.let { view ->
            viewModelContract?.let { viewModel ->
                viewModel.premiumSubscriptionItems?.let { data ->
                    data.observe(view) {
                        // Every status other than LOADING, success and error included, clears the
                        // refreshing flag.
                        isRefreshing = it.status == RepositoryResult.Status.LOADING
                        when (it.status) {
                            /**
                            * Items loaded successfully
                            */
                            RepositoryResult.Status.SUCCESS -> {
                                // A success with null data changes nothing beyond isRefreshing.
                                it.data?.let { items ->
                                    if (selection == null) {
                                        selection = items.firstOrNull()
                                    }
                                    // The assignment sets itemsNeedUpdate through the observable
                                    // delegate, but the view is not redrawn here.
                                    premiumSubscriptionsItems = items
                                }
                            }

                            /**
                            * If an error has occurred
                            */
                            RepositoryResult.Status.ERROR -> {
                                // A null result code is passed as an empty string.
                                view.showError(it.resultCode.orEmpty())
                            }

                            // Default
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles observing of App Subscription creation
     */
    private fun observeAppSubscriptionCreation() {
        viewContract?.let { view ->
            viewModelContract?.let { viewModel ->
                viewModel.appSubscriptionCreationObservable?.let { data ->
                    data.observe(view) {
                        when (it.status) {
                            /**
                             * Successful response from the server
                             */
                            RepositoryResult.Status.SUCCESS -> {
                                val appSubscription = it.data?.appSubscription
                                // The match compares each item's productKey with the returned
                                // productId; when appSubscription is null, the comparison is made
                                // against null.
                                val purchasedItem = _premiumSubscriptionsItems.firstOrNull { item ->
                                    item.productKey == appSubscription?.productId
                                }
                                // Purchasing item 9 notifies the view once and stops the classes display
                                if (purchasedItem != null && purchasedItem.id == 9L) {
                                    // For example, a first purchase of item 9 calls openFensaDex
                                    // and clears the flag. A second purchase of item 9 calls
                                    // nothing. Any other purchase, or a product that matches no
                                    // item, sets the flag again.
                                    if (shouldDisplayClasses) {
                                        view.openFensaDex()
                                    }
                                    shouldDisplayClasses = false
                                } else {
                                    shouldDisplayClasses = true
                                }
                            }

                            // Default
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
    * When subscription has been refreshed
    */
    private fun observeSubscriptionsRefreshed() {
        viewContract?.let { view ->
            viewModelContract?.let { viewModel ->
                viewModel.isAppSubscriptionsRefreshed?.let { data ->
                    data.observe(view) {
                        when (it.status) {
                            /**
                            * Successful response from the server
                            */
                            RepositoryResult.Status.SUCCESS -> {
                                // Reads the field rather than the captured view model, so the
                                // retry is skipped if the field is null at this point.
                                viewModelContract?.retry(true)
                            }

                            /**
                            * If an error has occurred
                            */
                            RepositoryResult.Status.ERROR -> {
                                // The raw result code is passed through, so null falls to the
                                // generic badge unless mapError returns null for a key.
                                handleLoadErrorInternal(view, it.resultCode)
                            }

                            // Default
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
