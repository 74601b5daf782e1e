/*
 * Keeps the state of a screen listing class groups and passes it between a view and a view model.
 * The view and view model are attached through attachView and bindViewModel. ensureLoaded then
 * subscribes once to the view model's data set, and each LOADING, SUCCESS or ERROR result updates
 * the loading flag, the held list or the error shown. Setters mostly store a value; for position,
 * loading and items they also echo it to the view. saveState and restoreState copy most fields
 * through a Bundle so the screen survives recreation.
 */
package kudos.presenters

import android.os.Bundle
import kudoscontract.ClassesPresenterContract
import app.kudos.ClassesView
import app.repository3.RepositoryResult
import com.priritec.kudos.ui.fragments.contracts.KudosClassesFragmentContract
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

class KudosClassesPresenter : ClassesPresenterContract {

    override var limit: Int = 0

    private var searchExpanded = false
    private var selectedPosition = 0
    private var pendingRefresh = false
    private var connected = true
    /**
     * Last list received. It is not written to the Bundle, so after recreation it stays null until
     * a new SUCCESS result arrives.
     */
    private var items: ArrayList<ClassGroup>? = null
    private var name: String? = null
    private var filterValue: String? = null
    private var searchTerm: String? = null
    private var initialised = false
    private var visible = false
    override var selectedId: Long = 0
    override var user: User? = null
    override val selection: AppEntity? = null
    override var dataAccessId: Long = 0
        set(value) {
            // Each assignment, including the one in restoreState, copies the id into the view
            // model and asks it to retry without forcing; before bindViewModel only the field is
            // stored.
            field = value
            viewModelContract?.dataAccessId = field
            viewModelContract?.retry(false)
        }

    // Starts observing the class list the first time it is requested
    private val ensureLoaded by lazy {
        // Runs at most once. If no view is attached when ensureLoaded is first called, nothing is
        // observed and later calls do not subscribe.
        loadClasses()
    }

    private var viewContract: ClassesView? = null
    private var viewModelContract: KudosClassesFragmentContract.ViewModel? = null

    override val isSearching = true
    override val isEditable = false
    /**
     * True only while the selected position is 0, however many items are held.
     */
    override val isEmpty: Boolean get() = selectedPosition == 0

    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // Reads back the keys written by saveState. "personalId" carries selectedId, and
        // "searchQuery" carries the search term, which also becomes the display name because the
        // name has no key of its own.
        dataAccessId = savedInstanceState.getLong("dataAccessId")
        limit = savedInstanceState.getInt("limit")
        selectedId = savedInstanceState.getLong("personalId")
        // Goes through setVisible, and later setPosition, rather than the fields, so an attached
        // view also receives setLoading and showCount.
        setVisible(savedInstanceState.getBoolean("refreshing"))
        initialised = savedInstanceState.getBoolean("initialized")
        connected = savedInstanceState.getBoolean("connected")
        searchTerm = savedInstanceState.getString("searchQuery")
        name = searchTerm
        searchExpanded = savedInstanceState.getBoolean("expandedSearch")
        setPosition(savedInstanceState.getInt("tabPosition"))
        user = savedInstanceState.getParcelable(User::class.java.name)
    }

    override fun saveState(outState: Bundle) {
        outState.apply {
            putLong("dataAccessId", dataAccessId)
            putInt("limit", limit)
            putLong("personalId", selectedId)
            putBoolean("refreshing", isVisible)
            putBoolean("initialized", isLoaded)
            putBoolean("connected", isConnected)
            putString("searchQuery", description)
            putBoolean("expandedSearch", isEnabled)
            putInt("tabPosition", position)
            putParcelable(User::class.java.name, user)
        }
    }

    override val isVisible get() = visible
    override fun ensureLoaded() = ensureLoaded
    override fun showClass(model: ClassGroup, checked: Boolean) {
        // Works on a copy of the favourite ids and assigns it back. Checking an id already present
        // adds nothing, so no duplicates are added here; unchecking removes one occurrence. With
        // no user the list is skipped, but the view model and view are still told.
        user?.apply { this.favouriteClassGroupIds = favouriteClassGroupIds.toMutableList().apply {
            if (checked) {
                if (contains(model.id).not())
                    add(model.id)
            } else remove(model.id)
        } }
        viewModelContract?.markAsFavourite(dataAccessId, model, checked)
        viewContract?.showClass(model, checked)
    }

    override val description get() = searchTerm
    override val displayName get() = name
    override val filter get() = filterValue
    override val isConnected get() = connected
    override val isEnabled get() = searchExpanded
    override val isLoaded get() = initialised
    override val position get() = selectedPosition
    override val classes get() = items

    override fun setRefreshing(value: Boolean) {
        // Drops any pending refresh. The view is told to show its empty state only when an access
        // id is set and value is true; for example, dataAccessId 0 with true just clears the flag.
        pendingRefresh = false
        if (dataAccessId != 0L && value)
            viewContract?.showEmpty()
    }
    override fun refresh() {
        // Re-sends the current position and loading flag to the view, then re-pushes the access id
        // and asks the view model for a non-forced retry.
        setPosition(position)
        setVisible(isVisible)
        viewModelContract?.dataAccessId = dataAccessId
        viewModelContract?.retry(false)
    }
    override fun setConnected(value: Boolean) {
        connected = value
    }

    override fun setName(name: String?) {
        this.name = name
    }
    override fun setEnabled(value: Boolean) {
        searchExpanded = value
    }
    override fun setPosition(value: Int) {
        selectedPosition = value
        viewContract?.showCount(value)
    }
    override fun setBusy(value: Boolean) {
        initialised = value
    }
    override fun setItems(items: ArrayList<ClassGroup>?, fromCache: Boolean) {
        this.items = items
        // A null list is shown as empty. The view receives the inverse of fromCache, so results
        // from loadClasses arrive as true.
        viewContract?.showClasses(items?: arrayListOf(), fromCache.not())
    }

    private fun loadClasses() {
        viewContract?.apply {
            // The attached view is the lifecycle owner, so results are delivered only while it is
            // active and the observer is dropped when it is destroyed.
            viewModelContract?.dataSet?.observe(this) { result ->
                if (result == null) return@observe
                when(result.status) {
                    RepositoryResult.Status.ERROR -> {
                        this@KudosClassesPresenter.setVisible(false)
                        showError(result.resultCode ?: "")
                    }
                    RepositoryResult.Status.SUCCESS -> {
                        this@KudosClassesPresenter.setVisible(false)
                        // The data is cast unchecked to a class list and copied into a new
                        // ArrayList. Null data becomes a null list, which setItems shows as empty.
                        this@KudosClassesPresenter.setItems((result.data as List<ClassGroup>?)?.let { ArrayList(it) }, false)
                    }
                    RepositoryResult.Status.LOADING -> {
                        this@KudosClassesPresenter.setVisible(true)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun attachView(viewContract: ClassesView) {
        this.viewContract = viewContract
    }
    override fun bindViewModel(viewModelContract: KudosClassesFragmentContract.ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun setSearchQuery(value: String?) {
        searchTerm = value
    }
    override fun setFilter(value: String?) {
        filterValue = value
    }
    override fun setVisible(value: Boolean) {
        visible = value
        viewContract?.setLoading(value)
    }
}
