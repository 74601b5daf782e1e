/*
 * Keeps the class-groups list screen's state, saves it to and restores it from a Bundle, forwards
 * changes to an attached MyClassesView, and subscribes once to the view model's data set.
 * attachView and bindViewModel must both run before init, because init runs observeData once
 * through a lazy value and a missing view or view model at that moment leaves nothing subscribed
 * for good. Several accessor pairs are backed by fields with other names. setEnabled and isEmpty
 * share refreshing, and setRefreshing and hasSelection share inactiveMode. setTitle writes what
 * getSubtitle returns, and setSubtitle writes what getTitle returns.
 */
package classgroups

import android.os.Bundle
import androidx.lifecycle.Observer
import app.myclasses.ui2.MyClassesPresenter
import app.myclasses.ui2.MyClassesView
import app.repository3.RepositoryResult.Status
import com.priritec.myclasses.ui.fragments.contracts.ClassGroupsFragmentContract.ViewModel
import uk.co.pelrevan.android.db.entities.ClassGroup as MyClassesItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

class ClassGroupsPresenter : MyClassesPresenter {

    private var personalId: Long = 0
    private var initialized: Boolean = false
    private var refreshing: Boolean = false
    private var searchQuery: String? = null
    private var expandedSearch: Boolean = false
    private var tabPosition: Int = 0
    private var inactiveMode: Boolean = false
    /**
     * Copied into the view model by refresh and passed along with favourite changes.
     */
    override var dataAccessId: Long = 0
    private var user: User? = null
    private var appliedSearch: String? = null
    private var filterName: String? = null
    private var loaded: Boolean = false
    private var selection: AppEntity? = null
    private var viewContract: MyClassesView? = null
    private var viewModel: ViewModel? = null
    // Subscribes to the view model's data set only once
    private val initLazy: Lazy<Unit> = lazy { observeOnce(this) }
    private var connected = true
    var limit: Int = 0
    private var items: List<MyClassesItem>? = null

    /**
     * Each key goes back through the setter paired with the getter saveState used. For example,
     * "refreshing" holds isEmpty() and is restored with setEnabled, and "isInactiveMode" holds
     * hasSelection() and is restored with setRefreshing. The setters that notify the view reach it
     * only if attachView ran before this.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            dataAccessId = getLong("dataAccessId")
            limit = getInt("limit")
            setSelectedId(getLong("personalId"))
            setEnabled(getBoolean("refreshing"))
            setLoading(getBoolean("initialized"))
            setConnected(getBoolean("connected"))
            setQuery(getString("searchQuery"))
            // Copies the restored query into appliedSearch, which getSubtitle then returns;
            // filterName is not saved at all.
            setTitle(getQuery())
            setVisible(getBoolean("expandedSearch"))
            setPosition(getInt("tabPosition"))
            setRefreshing(getBoolean("isInactiveMode"))
            // The User is stored as a Parcelable under its class name.
            user = getParcelable(User::class.java.name)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.apply {
            putLong("dataAccessId", dataAccessId)
            putInt("limit", limit)
            putLong("personalId", getSelectedId())
            putBoolean("refreshing", this@ClassGroupsPresenter.isEmpty())
            putBoolean("initialized", isLoading())
            putBoolean("connected", isConnected())
            putString("searchQuery", getQuery())
            putBoolean("expandedSearch", isAttached())
            putInt("tabPosition", getPosition())
            putBoolean("isInactiveMode", hasSelection())
            putParcelable(User::class.java.name, user)
        }
    }

    override fun getUser(): User? = user

    override fun setUser(user: User?) {
        this.user = user
    }

    override fun getSelection(): AppEntity? = selection

    override fun setSelectedItem(selection: AppEntity?) {
        this.selection = selection
    }

    /**
     * Always reports active, and setActive ignores its argument.
     */
    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

    override fun getSelectedId(): Long {
        return personalId
    }

    override fun isLoading(): Boolean {
        return initialized
    }

    override fun isSearching(): Boolean {
        return loaded
    }

    override fun setRefreshing(refreshing: Boolean) {
        inactiveMode = refreshing
        viewContract?.setRefreshing(refreshing)
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun bindViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Pushes the current position, enabled state and refreshing state to the view again, then
     * points the view model at dataAccessId and retries the load.
     */
    override fun refresh() {
        setPosition(getPosition())
        setEnabled(isEmpty())
        setRefreshing(hasSelection())

        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(true)
    }

    override fun setConnected(isConnected: Boolean) {
        connected = isConnected
    }

    override fun setLoading(isLoading: Boolean) {
        initialized = isLoading
    }

    override fun setEnabled(enabled: Boolean) {
        refreshing = enabled
        viewContract?.setEnabled(enabled)
    }

    override fun isEmpty(): Boolean {
        return refreshing
    }

    override fun hasSelection(): Boolean {
        return inactiveMode
    }

    override fun getItems(): List<MyClassesItem>? {
        return items
    }

    override fun init() {
        ensureInitialized()
    }

    override fun setSelectedId(id: Long) {
        personalId = id
    }

    override fun setQuery(query: String?) {
        searchQuery = query
    }

    override fun getPosition(): Int {
        return tabPosition
    }

    override fun getQuery(): String? {
        return searchQuery
    }

    override fun setPosition(position: Int) {
        tabPosition = position
        viewContract?.setTitleRes(position)
    }

    override fun isAttached(): Boolean {
        return expandedSearch
    }

    override fun setVisible(isVisible: Boolean) {
        expandedSearch = isVisible
    }

    override fun attachView(viewContract: MyClassesView) {
        this.viewContract = viewContract
    }

    override fun setTitle(title: String?) {
        appliedSearch = title
    }

    override fun getTitle(): String? {
        return filterName
    }

    /**
     * A null list reaches the view as an empty list, and the flag passed is the inverse of
     * loading.
     */
    fun publishItems(items: List<MyClassesItem>?, loading: Boolean) {
        this.items = items
        viewContract?.showItems(items ?: mutableListOf<MyClassesItem>(), !loading)
    }

    /**
     * Edits the cached user's favourite ids on a mutable copy and then assigns the copy back. An
     * id is added only if absent, so no duplicates arise. Example: [3, 5] marked with 7 gives [3,
     * 5, 7], marking 5 leaves it unchanged, and unmarking 3 gives [5, 7]. The view model and the
     * view are told even when user is null.
     */
    override fun updateItem(model: MyClassesItem, markAsFavourite: Boolean) {
        user?.apply {
            val favouriteGroups = this@apply.favouriteClassGroupIds.toMutableList()
            if (markAsFavourite) {
                if (!favouriteGroups.contains(model.id)) {
                    favouriteGroups.add(model.id)
                }
            } else {
                favouriteGroups.remove(model.id)
            }
            this@apply.favouriteClassGroupIds = favouriteGroups
        }

        viewModel?.markAsFavourite(dataAccessId, model, markAsFavourite)
        viewContract?.updateItem(model, markAsFavourite)
    }

    override fun setSubtitle(subTitle: String?) {
        filterName = subTitle
    }

    override fun getSubtitle(): String? {
        return appliedSearch
    }

    private fun observeData() {
        viewContract?.apply view@{
            viewModel?.apply {
                // The attached view serves as the LifecycleOwner, so updates stop with its
                // lifecycle.
                this.dataSet?.observe(this@view, Observer {
                    it?.apply {
                        // LOADING enables and ERROR or SUCCESS disables, so isEmpty() reads true
                        // only while a load is in progress.
                        when (this.status) {
                            Status.ERROR -> {
                                this@ClassGroupsPresenter.setEnabled(false)
                            }
                            Status.LOADING -> {
                                this@ClassGroupsPresenter.setEnabled(true)
                            }
                            Status.SUCCESS -> {
                                this@ClassGroupsPresenter.setEnabled(false)
                                // A SUCCESS with null data publishes null, which the view receives
                                // as an empty list.
                                this.data?.let {
                                    @Suppress("UNCHECKED_CAST")
                                    publishItems(data as List<MyClassesItem>, false)
                                } ?: publishItems(null, false)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun ensureInitialized() {
        // The first read runs observeOnce, and later reads do nothing, even when the first run
        // subscribed nothing.
        initLazy.value
    }

    companion object {
        /**
         * Lets the lazy initializer reach the private observeData.
         */
        fun observeOnce(presenter: ClassGroupsPresenter) {
            presenter.observeData()
        }
    }
}
