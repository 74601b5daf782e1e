/*
 * Keeps presenter state for a profile screen and relays results from a view model's observable
 * streams to a ProfileView. attachView and showFensaDex supply the two contracts, and initialize
 * then registers the observers once. The observers copy successful profile and premium-description
 * results into delegated properties, toggle refreshing for the browse-classes URL and pass error
 * codes to showError. saveState and restoreState round-trip the id, flags and profile through a
 * Bundle with matching keys.
 */
package app.fensadex

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.logging.LoggerHolder
import app.profile.PremiumDescriptionState
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import com.priritec.fensadex.ui.fragments.contracts.FensaDexFragmentContract
import profile.ProfileView
import profile.ClassesView
import uk.co.pelrevan.android.models.PremiumDescriptionItem
import uk.co.pelrevan.android.models.Profile

class FensaDexPresenter : ClassesView {
    /**
     * Pushed into the view model by retry, so a retry uses the id saved to or restored from the
     * Bundle.
     */
    override var dataAccessId: Long = 0
    private var refreshing = false
    private var isPremiumMessageNeeded = false
    private var isConnected = true
    private var viewContract: ProfileView? = null
    private var viewModelContract: FensaDexFragmentContract.ViewModel? = null
    private val profileProperty = ValueDelegate<Profile?>()
    /**
     * Starts as an empty list, so showPremiumDescriptions can run before any SUCCESS result and
     * then passes no items.
     */
    private val premiumDescriptionItemsProperty = InitialValueDelegate<List<Any>>(emptyList())

    private var profileValue by profileProperty
    private var premiumDescriptionItems by premiumDescriptionItemsProperty

    // Registers the observers only on the first access
    private val initLazy by lazy {
        observePremiumDescriptionItems()
        observeProfile()
        observeBrowseClassesUrl()
    }

    /**
     * Must run after attachView and showFensaDex, because each observer returns silently
     * when either contract is still null, and the lazy block will not run again.
     */
    override fun initialize() {
        initLazy
    }

    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun isRefreshing() = refreshing

    /**
     * A null bundle leaves every field unchanged; the keys read here must match those written by
     * saveState.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            dataAccessId = bundle.getLong("dataAccessId")
            setRefreshing(bundle.getBoolean("refreshing"))
            setConnected(bundle.getBoolean("connected"))
            setPremiumMessageNeeded(bundle.getBoolean("isPremiumMessageNeeded"))
            // API 33 and later use the typed getParcelable overload; older versions read untyped
            // and cast safely, giving null for any other type.
            profileValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(Profile::class.java.name, Profile::class.java)
            } else {
                bundle.getParcelable<Parcelable>(Profile::class.java.name) as? Profile
            }
        }
    }

    override fun getProfile() = profileValue

    override fun setConnected(connected: Boolean) {
        isConnected = connected
    }

    override fun isConnected() = isConnected

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("connected", isConnected())
        outState.putBoolean("isPremiumMessageNeeded", isPremiumMessageNeeded)
        // Stored under the Profile class name, the same key restoreState reads; a null profile is
        // written as null.
        outState.putParcelable(Profile::class.java.name, profileValue)
    }

    override fun setPremiumMessageNeeded(premium: Boolean) {
        isPremiumMessageNeeded = premium
    }

    /**
     * Reports the premium-message flag set by setPremiumMessageNeeded or restoreState.
     */
    override fun hasClassSelection() = isPremiumMessageNeeded

    override fun showFensaDex(viewModelContract: FensaDexFragmentContract.ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun retry() {
        // The id is set before retry so the view model retries with it; both calls do nothing
        // until showFensaDex has run.
        viewModelContract?.dataAccessId = dataAccessId
        viewModelContract?.retry(true)
    }

    private fun observeBrowseClassesUrl() {
        // The local non-null copy is passed as the observe owner and used inside the lambda.
        val viewContract = viewContract ?: return
        viewModelContract?.browseClassesUrl?.observe(viewContract) { result ->
            setRefreshing(result.status == RepositoryResult.Status.LOADING)
            when (result.status) {
                RepositoryResult.Status.SUCCESS -> {
                    LoggerHolder.getLogger().log(javaClass.name, "Browse classes url created")
                    (result.data as Uri?)?.let {
                        // A SUCCESS without data opens nothing.
                        viewContract.openBrowseClassesUrl(it)
                    }
                }
                RepositoryResult.Status.ERROR -> {
                    LoggerHolder.getLogger().log(javaClass.name, "Browse classes url failure")
                    // A missing result code is shown as an empty string.
                    viewContract.showError(result.resultCode ?: "")
                }
                RepositoryResult.Status.LOADING -> Unit
            }
        }
    }

    /**
     * The cast assumes the stream carries a list; a null payload keeps the earlier items.
     */
    @Suppress("UNCHECKED_CAST")
    private fun observePremiumDescriptionItems() {
        val viewContract = viewContract ?: return
        viewModelContract?.premiumDescriptionItems
            ?.observe(viewContract) {
                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        (it.data as List<Any>?)?.let { items ->
                            premiumDescriptionItems = items
                        }
                    }
                    RepositoryResult.Status.LOADING -> Unit
                    RepositoryResult.Status.ERROR -> viewContract.showError(it.resultCode ?: "")
                }
            }
    }

    private fun observeProfile() {
        val viewContract = viewContract ?: return
        viewModelContract?.profile?.observe(viewContract) {
            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    (it.data as Profile?)?.let { p ->
                        profileValue = p
                    }
                }
                RepositoryResult.Status.LOADING -> Unit
                RepositoryResult.Status.ERROR -> viewContract.showError(it.resultCode ?: "")
            }
        }
    }

    override fun showPremiumDescriptions() {
        val state = PremiumDescriptionState(
            premiumDescriptionItems = premiumDescriptionItems.filterIsInstance<PremiumDescriptionItem>(),
            profile = profileValue)
        // Nothing is shown when no view has been attached.
        viewContract?.showPremiumDescriptionState(state)
    }

    override fun attachView(viewContract: ProfileView) {
        this.viewContract = viewContract
    }
}
