/*
 * Presents one premium item together with the plan from the user's profile. After both attach
 * calls, start subscribes once to the item and profile LiveData, and item results also drive the
 * refreshing flag and error display. retry asks the view model for the item named by
 * premiumItemId. saveState and restoreState carry the id, flags, item and profile under matching
 * keys. applyPremiumPlanDisplay adds the profile's plan to the item before binding it.
 */
package app.premium.subscriptions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.premium.contracts.PremiumDetailsView
import app.premium.contracts.PremiumItemView
import app.repository3.RepositoryResult
import app.state.ValueDelegate
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsFragmentContract.ViewModel
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import com.priritec.premium.ui.fragments.models.data.PremiumPlanDisplayOptions
import uk.co.pelrevan.android.models.Profile

class PremiumDetailsPresenter : PremiumDetailsView {

    override var dataAccessId: Long = 0L
    private var refreshing = false
    private var premiumItemId = 0L
    private var connected = true
    private var viewModelContract: ViewModel? = null
    private var viewContract: PremiumItemView? = null
    private var premiumItem by ValueDelegate<PremiumItem>()
    private var profile by ValueDelegate<Profile>()

    // Subscribes to the view model only once, on the first start.
    private val initializer by lazy {
        // Both loaders return early when the view or view model is missing, and the lazy body
        // never reruns, so both attach calls must come before the first start.
        loadPremiumItem()
        loadProfile()
    }

    private fun loadPremiumItem() {
        val view = viewContract ?: return
        val vm = viewModelContract ?: return
        val liveItem = vm.premiumItem ?: return
        // Each emission resets refreshing, which is true for LOADING and false for SUCCESS or
        // ERROR, so the flag always matches the latest status.
        val setItem: (RepositoryResult<PremiumItem>) -> Unit = { result ->
            setRefreshing(result.status == RepositoryResult.Status.LOADING)
            when (result.status) {
                RepositoryResult.Status.SUCCESS -> result.data?.let { premiumItem = it }
                // An ERROR result without a resultCode still reaches showError, with an empty code
                // passed instead.
                RepositoryResult.Status.ERROR -> view.showError(result.resultCode ?: "")
                else -> Unit
            }
        }
        liveItem.observe(view, Observer(setItem))
    }

    private fun loadProfile() {
        val view = viewContract ?: return
        val vm = viewModelContract ?: return
        val liveProfile = vm.profile ?: return
        val setProfile: (RepositoryResult<Profile>) -> Unit = { result ->
            when (result.status) {
                RepositoryResult.Status.SUCCESS -> result.data?.let { profile = it }
                else -> Unit
            }
        }
        liveProfile.observe(view, Observer(setProfile))
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        dataAccessId = bundle.getLong("dataAccessId")
        // Missing keys restore false for both flags, because that is the Bundle default.
        refreshing = bundle.getBoolean("refreshing")
        connected = bundle.getBoolean("connected")
        // A missing key restores 0, which is also the field's initial value.
        setPremiumItemId(bundle.getLong("premiumItemId"))
        // Uses the typed getParcelable on API 33 and above and a safe cast below that, so a value
        // of the wrong type becomes null.
        premiumItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("premiumItem", PremiumItem::class.java)
        } else {
            bundle.getParcelable<Parcelable>("premiumItem") as? PremiumItem
        }
        profile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("profile", Profile::class.java)
        } else {
            bundle.getParcelable<Parcelable>("profile") as? Profile
        }
    }

    override fun setPremiumItemId(premiumItemId: Long) {
        this.premiumItemId = premiumItemId
    }

    fun getPremiumItemId(): Long {
        return premiumItemId
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun retry() {
        viewModelContract?.dataAccessId = dataAccessId
        // The id is sent with the request, so it has to be set or restored first for the retry to
        // target the right item.
        viewModelContract?.retry(premiumItemId, false)
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("connected", isConnected())
        outState.putLong("premiumItemId", premiumItemId)
        outState.putParcelable("premiumItem", premiumItem)
        outState.putParcelable("profile", profile)
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun isRefreshing(): Boolean {
        return refreshing
    }

    override fun start() {
        initializer
    }

    override fun attachViewContract(viewContract: PremiumItemView) {
        this.viewContract = viewContract
    }

    override fun attachViewModel(viewModelContract: ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun applyPremiumPlanDisplay() {
        val item = premiumItem
        // Options are replaced only when the item already asks to show the plan. The new options
        // keep that flag true and carry the profile plan, which is null until a profile loads.
        if (item != null && item.premiumPlanDisplayOptions.shouldDisplayPremiumPlan) {
            val premiumSubscriptionPlan = profile?.premiumSubscriptionPlan
            // Assigns to the held item itself, so a later saveState stores the updated options.
            item.premiumPlanDisplayOptions = PremiumPlanDisplayOptions(
                true,
                premiumSubscriptionPlan
            )
        }
        // Binds even when no item has arrived, in which case the view receives null.
        viewContract?.bindItem(item)
    }
}
