/*
 * Holds the class-details screen state as plain fields and passes a few of its changes on to an
 * attached view. Setters such as setEditable and setName store the value and mirror it to the
 * view. Archiving, searching and filtering requests become hide-search, show-empty or clear-search
 * view calls, but only once a non-zero data access id is set. saveState and restoreState move the
 * state through a Bundle under matching string keys. Every view call is null-safe, so calls made
 * before attachView only update fields.
 */
package kudos.presenters

import android.os.Bundle
import app.kudos.ClassDetailsView
import kudoscontract.ClassDetailsPresenterContract
import com.priritec.kudos.ui.fragments.contracts.KudosClassDetailsFragmentContract
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User

class ClassDetailsPresenter : ClassDetailsPresenterContract {

    // region Data
    private var dataAccessId = 0L
    /**
     * Written by setBusy, read by isLoaded, and saved under the key "initialized".
     */
    private var isInitialized = false
    private var isConnected = true
    private var lastSearchQuery: String? = null
    private var isExpandedSearch: Boolean = false
    private var searchQuery: String? = null
    private var description: String? = null
    private var user: User? = null
    private var classGroup: ClassGroup? = null
    /**
     * Written through setSearchEnabled and saved under "isWritebackEnabled".
     */
    private var isWritebackEnabled: Boolean = false
    private var isOnlyPositiveBehaviour: Boolean = false
    private var isReadOnlyBehaviourPoints: Boolean = false
    /**
     * Written by setEditable and returned by isReadOnly, so both methods share this one flag.
     */
    private var isDisplayPointsEnabled: Boolean = false
    private var isSelectionMode: Boolean = false
    private var tabPosition = 0
    private var isEmpty = true
    private var isArchived = false
    private var archivePending = false
    private var searchPending = false
    private var filterPending = false
    // endregion

    // region App - Data
    override fun setDataAccessId(dataAccessId: Long) {
        this.dataAccessId = dataAccessId
    }

    override fun setDescription(description: String?) {
        this.description = description
    }

    override fun getDescription(): String? {
        return description
    }

    fun setLastSearchQuery(lastSearchQuery: String?) {
        this.lastSearchQuery = lastSearchQuery
    }

    /**
     * Stores the flag and pushes it to the view; with no view attached, only the field changes.
     */
    override fun setEditable(editable: Boolean) {
        isDisplayPointsEnabled = editable
        view?.setDisplayPointsEnabled(editable)
    }

    override fun setExpandedSearch(expanded: Boolean) {
        isExpandedSearch = expanded
    }

    /**
     * The name is kept as the search query, so getName returns this value and the view's search
     * box shows it.
     */
    override fun setName(name: String?) {
        searchQuery = name
        view?.setSearchQuery(name)
    }

    override fun setUser(user: User?) {
        this.user = user
    }

    override fun getUser(): User? {
        return user
    }

    override fun setReadOnlyBehaviourPoints(isReadOnlyBehaviourPoints: Boolean) {
        this.isReadOnlyBehaviourPoints = isReadOnlyBehaviourPoints
    }

    override fun setClassGroup(classGroup: ClassGroup?) {
        this.classGroup = classGroup
    }

    override fun getClassGroup(): ClassGroup? {
        return classGroup
    }

    override fun isReadOnlyBehaviourPoints(): Boolean {
        return isReadOnlyBehaviourPoints
    }

    override fun isEmpty(): Boolean {
        return isEmpty
    }

    override fun isWritebackEnabled(): Boolean {
        return isWritebackEnabled
    }

    /**
     * The value lands in isWritebackEnabled, so isWritebackEnabled() reads back what is passed
     * here.
     */
    override fun setSearchEnabled(searchEnabled: Boolean) {
        this.isWritebackEnabled = searchEnabled
    }

    override fun isOnlyPositiveBehaviour(): Boolean {
        return isOnlyPositiveBehaviour
    }

    override fun setOnlyPositiveBehaviour(isOnlyPositiveBehaviour: Boolean) {
        this.isOnlyPositiveBehaviour = isOnlyPositiveBehaviour
    }

    override fun isConnected(): Boolean {
        return isConnected
    }

    override fun isExpandedSearch(): Boolean {
        return isExpandedSearch
    }

    override fun getName(): String? {
        return searchQuery
    }

    override fun getDataAccessId(): Long {
        return dataAccessId
    }

    override fun isLoaded(): Boolean {
        return isInitialized
    }

    /**
     * isLoaded returns whatever was last passed here.
     */
    override fun setBusy(busy: Boolean) {
        isInitialized = busy
    }

    override fun setConnected(isConnected: Boolean) {
        this.isConnected = isConnected
    }

    /**
     * Returns the value last given to setEditable or restored from "isDisplayPointsEnabled".
     */
    override fun isReadOnly(): Boolean {
        return isDisplayPointsEnabled
    }

    // Each of these only acts once a data access id is set.
    override fun setArchiving(isArchiving: Boolean) {
        archivePending = false
        if (getDataAccessId() != 0L && isArchiving) {
            notifyPrimaryLoad()
        }
    }

    /**
     * With an id set and true passed, this ends in notifyTabsChanged, which shows the view's empty
     * state.
     */
    override fun setSearching(isSearching: Boolean) {
        searchPending = false
        if (getDataAccessId() != 0L && isSearching) {
            notifyTabsChanged()
        }
    }

    /**
     * With an id set and true passed, this ends in notifySecondaryLoad, which clears the view's
     * search.
     */
    override fun setFiltering(isFiltering: Boolean) {
        filterPending = false
        if (getDataAccessId() != 0L && isFiltering) {
            notifySecondaryLoad()
        }
    }

    override fun isArchived(): Boolean {
        return isArchived
    }

    /**
     * Re-applies the current tab with reload on, so the view is asked to show the count for the
     * same position again.
     */
    override fun refresh() {
        setTab(getTabPosition(), true)
    }

    /**
     * The position is always stored; the view hears of it only when reload is true.
     */
    override fun setTab(tab: Int, reload: Boolean) {
        tabPosition = tab
        if (reload) {
            view?.showCount(tab)
        }
    }

    override fun getTabPosition(): Int {
        return tabPosition
    }

    override fun isSelectionMode(): Boolean {
        return isSelectionMode
    }

    /**
     * The instant flag is inverted for the view. Example: instant true reaches setPermissions as
     * false.
     */
    override fun setSelectionMode(enabled: Boolean, instant: Boolean, reload: Boolean) {
        isSelectionMode = enabled
        if (reload) {
            view?.setPermissions(enabled, !instant)
        }
    }
    // endregion

    // region App - Initialisation
    private var view: ClassDetailsView? = null
    private var viewModel: KudosClassDetailsFragmentContract.ViewModel? = null

    override fun attachView(view: ClassDetailsView) {
        this.view = view
    }

    override fun bindViewModel(viewModel: KudosClassDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun onViewReady() {
        // NA
    }
    // endregion

    // region App - Serialisation
    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves every field as it is. setName runs before
        // setLastSearchQuery(getName()), so the last query copies the restored query. setName and
        // setEditable also update any attached view. tabPosition is assigned directly, so
        // showCount is not called. Keys that are missing read back as 0, false or null.
        savedInstanceState?.let {
            setDataAccessId(it.getLong("dataAccessId"))
            setBusy(it.getBoolean("initialized"))
            setConnected(it.getBoolean("connected"))
            setName(it.getString("searchQuery"))
            setLastSearchQuery(getName())
            setExpandedSearch(it.getBoolean("expandedSearch"))
            setEditable(it.getBoolean("isDisplayPointsEnabled"))
            tabPosition = it.getInt("tabPosition")
            setUser(it.getParcelable(User::class.java.name))
            setClassGroup(it.getParcelable(ClassGroup::class.java.name))
            setSearchEnabled(it.getBoolean("isWritebackEnabled"))
            setOnlyPositiveBehaviour(it.getBoolean("isOnlyPositiveBehaviour"))
            setReadOnlyBehaviourPoints(it.getBoolean("isReadOnlyBehaviourPoints"))
        }
    }

    /**
     * Keys must match those read in restoreState. "isDisplayPointsEnabled" is filled from
     * isReadOnly(), which returns that same field.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", getDataAccessId())
        outState.putBoolean("initialized", isLoaded())
        outState.putBoolean("connected", isConnected())
        outState.putString("searchQuery", getName())
        outState.putBoolean("expandedSearch", isExpandedSearch())
        outState.putBoolean("isDisplayPointsEnabled", isReadOnly())
        outState.putInt("tabPosition", getTabPosition())
        outState.putParcelable(User::class.java.name, getUser())
        outState.putParcelable(ClassGroup::class.java.name, getClassGroup())
        outState.putBoolean("isWritebackEnabled", isWritebackEnabled())
        outState.putBoolean("isOnlyPositiveBehaviour", isOnlyPositiveBehaviour())
        outState.putBoolean("isReadOnlyBehaviourPoints", isReadOnlyBehaviourPoints())
    }
    // endregion

    // region Layout - Data
    protected fun notifyPrimaryLoad() {
        // Reached from setArchiving(true) once an id is set.
        view?.hideSearch()
    }

    protected fun notifySecondaryLoad() {
        // Reached from setFiltering(true) once an id is set.
        view?.clearSearch()
    }

    protected fun notifyTabsChanged() {
        // Reached from setSearching(true) once an id is set.
        view?.showEmpty()
    }
    // endregion
}
