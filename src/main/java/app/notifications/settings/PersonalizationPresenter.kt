/*
 * Keeps the presentation state for a personalization screen. It listens to two view-model streams:
 * one carries the item list and profile, the other carries profile updates. Each result becomes a
 * PersonalizationAggregate, which applyAggregate hands to the view together with a preselected
 * item. The observers are attached by a lazy block on the first onStart, so setViewContract and
 * setViewModel must be called before that. saveState and restoreState round-trip the access id,
 * flags and item list through a Bundle under matching keys, and restoring the id starts a reload
 * when a view model is present.
 */
package app.notifications.settings

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Profile
import app.repository3.RepositoryResult.Status.ERROR
import app.repository3.RepositoryResult.Status.LOADING
import app.repository3.RepositoryResult.Status.SUCCESS
import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract
import com.priritec.settings.ui.fragments.models.data.PersonalizationAggregate
import com.priritec.settings.ui.fragments.models.data.PersonalizationItem
import contracts.PersonalizationPresenterContract
import contracts.PersonalizationView
import app.state.BaseStatefulPresenter

class PersonalizationPresenter : BaseStatefulPresenter(), PersonalizationPresenterContract {
    private var viewContract: PersonalizationView? = null
    private var viewModel: PersonalizationFragmentContract.ViewModel? = null
    private var profile: Profile? = null
    /**
     * Readable from outside but written only through setDataAccessId, which also pushes the id to
     * the view model and reloads.
     */
    override var dataAccessId: Long = 0
        private set
    private var connected: Boolean = true
    private var refreshing: Boolean = false
    /**
     * The last list shown, kept so profile-update results and saveState can reuse it without
     * fetching the list again.
     */
    private var personalizationItems: ArrayList<PersonalizationItem>? = null
    /**
     * Only setSelection writes this; applyAggregate reads it, but it passes its own preselection
     * to the view without storing it here.
     */
    private var selection: AppEntity? = null
    private var initialized: Boolean = false

    // Starts observing the view model only once, on the first start.
    private val initializer = lazy {
        // If the view contract, the view model or its LiveData is null at this moment, the
        // observer methods return without subscribing while the lazy value still counts as done,
        // so nothing tries the subscription again later.
        observePersonalization()
        observeProfileUpdates()
    }

    override fun setViewContract(viewContract: PersonalizationView) {
        this.viewContract = viewContract
    }

    override fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    override fun setViewModel(viewModelContract: PersonalizationFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        this.viewContract?.showRefreshing(refreshing)
    }

    override fun setSelection(selected: AppEntity?) {
        selection = selected

        if (selection != null) {
            viewContract?.showSelection(selected!!)
        } else {
            viewContract?.clearSelection()
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle, as on a first launch, leaves every field as it is; keys that are absent
        // read back as 0 or false.
        savedInstanceState?.let {
            // Restoring the id goes through setDataAccessId, so with a view model already set this
            // also starts a reload.
            setDataAccessId(it.getLong("dataAccessId"))
            setRefreshing(it.getBoolean("refreshing"))
            setInitialized(it.getBoolean("initialized"))
            setConnected(it.getBoolean("connected"))
            // Read under the same class-name key that saveState writes; null if that key is
            // absent.
            personalizationItems = it.getParcelableArrayList(PersonalizationItem::class.java.name)
        }
    }


    override fun setDataAccessId(dataAccessId: Long) {
        this.dataAccessId = dataAccessId

        viewModel?.let {
            it.dataAccessId = dataAccessId
            // The reload is requested on every call, even when the id has not changed.
            it.retry(false)
        }
    }

    override fun onStart() {
        ensureInitialized()
    }

    private fun ensureInitialized() = initializer.value


    /**
     * Stores the profile and list, then shows the list with a derived preselection; redraw is
     * inverted before it reaches the view, and every call in this file passes false, so the view
     * receives true.
     */
    fun applyAggregate(personalization: PersonalizationAggregate, redraw: Boolean) {
        var profile = personalization.profile
        var spinnerItems = ArrayList(personalization.personalizationItems)
        val current = getSelection()
        // Without a chosen item, preselect the one matching the profile's primary colour.
        val selection = when {
            // An existing selection that is a PersonalizationItem wins over the profile colour, so
            // a profile update does not move it.
            current is PersonalizationItem -> current
            profile?.userSettingsPrimaryColor.isNullOrEmpty() -> null
            else -> {
                var primaryColor: Int
                try {
                    // For example, "#FF0000" parses to 0xFFFF0000 and the first item whose
                    // colorInt equals that is preselected; the !! holds because the previous
                    // branch already took a null or empty colour.
                    primaryColor = Color.parseColor(profile!!.userSettingsPrimaryColor)
                } catch (ex: Exception) {
                    // An unparsable colour becomes TRANSPARENT (0), so only an item whose colorInt
                    // is 0 would match; otherwise the preselection is null.
                    primaryColor = Color.TRANSPARENT
                }

                spinnerItems.firstOrNull { it.colorInt == primaryColor }
            }
        }

        // The local selection above shadows the field, which stays unchanged here.
        this.profile = profile
        this.personalizationItems = spinnerItems

        viewContract?.showPersonalization(spinnerItems, selection, !redraw)
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun isRefreshing(): Boolean {
        return refreshing
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("refreshing", isRefreshing())
        outState.putBoolean("initialized", isInitialized())
        outState.putBoolean("connected", isConnected())
        outState.putParcelableArrayList(PersonalizationItem::class.java.name, getPersonalizationItems())
    }

    override fun retry() {
        setRefreshing(isRefreshing())
        // The id is pushed again before the retry so the view model reloads for the presenter's
        // current id.
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
    }

    fun getProfile(): Profile? {
        return profile
    }

    fun getSelection(): AppEntity? {
        return selection
    }

    fun getPersonalizationItems(): ArrayList<PersonalizationItem>? {
        return personalizationItems
    }

    private fun observePersonalization() {
        val activity = viewContract ?: return
        val viewModel = viewModel ?: return
        val personalization = viewModel.getPersonalization() ?: return


        // The view contract is passed as the LifecycleOwner, so delivery follows its lifecycle.
        personalization.observe(activity, Observer { info ->
            if (info != null) {
                when (info.status) {
                    ERROR -> {
                        this.setRefreshing(false)
                        // A null resultCode is shown as an empty string.
                        activity.showError(info.resultCode ?: "")
                    }
                    LOADING -> this.setRefreshing(true)
                    SUCCESS -> {
                        this.setRefreshing(false)

                        // A SUCCESS without data still redraws, using a default aggregate.
                        val data = info.data as PersonalizationAggregate?
                        if (data != null) {
                            applyAggregate(data, false)
                        } else {
                            applyAggregate(PersonalizationAggregate(), false)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }


    private fun observeProfileUpdates() {
        val activity = viewContract ?: return
        val viewModel = viewModel ?: return
        val observableUpdateProfile = viewModel.getObservableUpdateProfile() ?: return

        observableUpdateProfile.observe(activity, Observer { info ->
            if (info != null) {
                when (info.status) {
                    // On failure the cached profile and list are applied again, so the view is
                    // redrawn from unchanged data.
                    ERROR -> {
                        val data = PersonalizationAggregate()
                        data.profile = getProfile()
                        data.personalizationItems = getPersonalizationItems() ?: ArrayList<PersonalizationItem>()
                        applyAggregate(data, false)                    }
                    // The new profile is paired with the cached list, so the preselection can
                    // follow a changed primary colour unless a PersonalizationItem is already
                    // selected.
                    SUCCESS -> {
                        val data = PersonalizationAggregate()
                        data.profile = info.data as Profile?
                        data.personalizationItems = getPersonalizationItems() ?: ArrayList<PersonalizationItem>()
                        applyAggregate(data, false)
                    }
                    else -> {
                    }
                }
            }
        })
    }
}
