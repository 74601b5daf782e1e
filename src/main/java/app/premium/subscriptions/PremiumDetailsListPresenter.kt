/*
 * Presents a list of premium items together with the current selection and the plan from the
 * user's profile. After both attach calls, start subscribes once to the view model's list and
 * profile LiveData and stores each successful result. saveState and restoreState carry the id,
 * connection flag, selection and profile under matching keys. applyPremiumPlanDisplay combines the
 * stored values into one state for the view.
 */
package app.premium.subscriptions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.premium.contracts.PremiumDetailsListView
import app.premium.contracts.PremiumSelectionView
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsListFragmentContract.ViewModel
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import com.priritec.premium.ui.fragments.models.data.PremiumItemsState
import uk.co.pelrevan.android.models.Profile

class PremiumDetailsListPresenter : PremiumDetailsListView {

    override var dataAccessId: Long = 0L
    private var premiumItemId: Long? = null
    private var selection: PremiumItem? = null
    private var connected = true
    private var viewModelContract: ViewModel? = null
    private var viewContract: PremiumSelectionView? = null
    var premiumItems: List<PremiumItem> by InitialValueDelegate(emptyList())
    private var profile by ValueDelegate<Profile>()

    // Subscribes to the view model only once, on the first start.
    private val initializer by lazy {
        // Both loaders return silently when the view or view model is not attached yet, and the
        // lazy body never runs again, so both attach calls must come before the first start.
        loadPremiumItemsList()
        loadProfile()
    }

    /**
     * Fetches the selection only when an id is set and nothing is selected yet, so a selection
     * that was restored or set by the view is never overwritten.
     */
    private fun loadSelectedItem() {
        val premiumItemId = premiumItemId ?: return
        if (selection != null) {
            return
        }
        selection = viewModelContract?.getPremiumItem(premiumItemId)
    }

    private fun loadPremiumItemsList() {
        val view = viewContract ?: return
        val vm = viewModelContract ?: return
        val liveList = vm.premiumItems ?: return
        // Only a SUCCESS result with non-null data replaces the list; loading and error results
        // keep the previous list.
        val setList: (RepositoryResult<List<PremiumItem>>) -> Unit = { result ->
            when (result.status) {
                RepositoryResult.Status.SUCCESS -> {
                    result.data?.let {
                        premiumItems = it
                    }
                }
                else -> Unit
            }
        }
        // The view acts as lifecycle owner, so LiveData stops delivering once it is destroyed.
        liveList.observe(view, Observer(setList))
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
        // Absent keys fall back to the Bundle defaults, which are 0 and false, so connected
        // becomes false instead of this class's initial true.
        dataAccessId = bundle.getLong("dataAccessId")
        connected = bundle.getBoolean("connected")
        // On API 33 and above the typed getParcelable is used; older versions use the untyped call
        // with a safe cast, so a value of another type yields null.
        selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("selection", PremiumItem::class.java)
        } else {
            bundle.getParcelable<Parcelable>("selection") as? PremiumItem
        }
        profile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("profile", Profile::class.java)
        } else {
            bundle.getParcelable<Parcelable>("profile") as? Profile
        }
    }

    override fun setPremiumItemId(premiumItemId: Long?) {
        this.premiumItemId = premiumItemId
    }

    fun getPremiumItemId(): Long? {
        return premiumItemId
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun retry() {
        // Loads any missing selection first, then passes dataAccessId to the view model before
        // asking it to retry.
        loadSelectedItem()
        viewModelContract?.dataAccessId = dataAccessId
        viewModelContract?.retry(false)
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("connected", isConnected())
        outState.putParcelable("selection", selection)
        outState.putParcelable("profile", profile)
    }

    override fun setSelection(selection: PremiumItem?) {
        this.selection = selection
    }

    fun getSelection(): PremiumItem? {
        return selection
    }

    override fun start() {
        initializer
    }

    override fun attachViewContract(viewContract: PremiumSelectionView) {
        this.viewContract = viewContract
    }

    override fun attachViewModel(viewModelContract: ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun applyPremiumPlanDisplay() {
        val premiumSubscriptionPlan = profile?.premiumSubscriptionPlan
        // If no profile has loaded yet, the plan passed here is null.
        val state = PremiumItemsState(premiumItems, selection, premiumSubscriptionPlan)
        viewContract?.bindState(state)
    }
}
