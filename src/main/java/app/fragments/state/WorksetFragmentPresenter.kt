/*
 * Keeps the state of a workset list screen and links an EmptyStateHolder view with a view model.
 * It builds retry requests from the period, submission type, teacher, class group and school, and
 * it observes the view model's data set and profile to push items, loading state and errors to the
 * view. Several setters have side effects: setting dataAccessId starts a retry, and setting
 * isRefreshing or tabPosition updates the view, so the order of assignments matters. attachView
 * and setViewModel must run before initialize, because the one-time loader returns early without a
 * view and observes nothing without a view model. The item list is held here, edited in place by
 * add, update and remove, and the rest of the state is saved to and restored from a Bundle.
 */
package app.fragments.state

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.notification3.NotificationModel
import app.repository3.RepositoryResult
import app.submissions.view.EmptyStateHolder
import app.submissions.view.SubmissionsScreenModel
import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract
import com.priritec.workset.ui.fragments.presenters.WorksetOptions
import com.priritec.workset.ui.fragments.strategies.WorksetFragmentStrategy
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel
import java.util.Date

class WorksetFragmentPresenter : SubmissionsScreenModel {

    private var viewContract: EmptyStateHolder? = null
    private var viewModel: WorksetFragmentContract.ViewModel? = null
    override var profile: Profile? = null
    override var sessionContext: NotificationModel? = null

    /**
     * Each assignment, including the one in restoreState, copies the value to the view model and
     * asks it to retry with false as the last argument. A null period makes both dates Date(0L).
     * Before setViewModel is called, only the field changes.
     */
    override var dataAccessId: Long = 0
        set(value) {
            field = value
            viewModel?.dataAccessId = value
            viewModel?.retry(
                Date(period?.startMillis ?: 0L),
                Date(period?.endMillis ?: 0L),
                submissionType,
                0,
                teacherId,
                classGroup?.id ?: 0L,
                schoolId,
                FragmentViewModel.SyncState.IGNORE,
                false
            )
        }
    /**
     * Forwarded to the view model on each assignment; before setViewModel is called, only the
     * field changes.
     */
    override var profileAccessId: Long = 0L
        set(value) {
            field = value
            viewModel?.setProfileAccessId(value)
        }
    override var limit: Int = 0
    override var period: Period? = null
    override var schoolId: Long = 0
    override var isParent: Boolean = false
    /**
     * Every assignment calls setEnabled on the view, even when the value is unchanged, and refresh
     * relies on this to re-send the current value.
     */
    override var isRefreshing: Boolean = false
        set(value) {
            field = value
            viewContract?.setEnabled(value)
        }
    override var isInitialized: Boolean = false
    override var classGroup: ClassGroup? = null
    override var searchQuery: String? = null
    override var isExpandedSearch: Boolean = false
    /**
     * As with isRefreshing, re-assigning the same value still sends it to the view; refresh uses
     * this.
     */
    override var tabPosition: Int = 0
        set(value) {
            field = value
            viewContract?.setPosition(value)
        }
    override var isDateFiltered: Boolean = false
    override var isIncompleteOnlyFilterEnabled: Boolean = false
    override var dataLoadedMillis: Long = 0L
    var submissionType: String? = null
    override var teacherId: Long = 0L
    private var updatePending: Boolean = false
    override val hasMore: Boolean = false
    override var sortKey: String? = null
    override var labelText: String? = null
    override var isSelectionMode: Boolean = false
    override var selection: AppEntity? = null
    override var strategy: WorksetFragmentStrategy? = null
    override var isConnected: Boolean = true
    private var items: ArrayList<Parcelable>? = null

    /**
     * Runs loadDataSet and then loadProfile at most once per presenter, on the first initialize.
     * If no view was attached at that time, both return early, and later initialize calls do not
     * retry because the lazy value already counts as computed.
     */
    private val lazyInitializer: Lazy<Unit> = lazy {
        loadDataSet()
        loadProfile()
    }

    private fun initLazy() {
        lazyInitializer.value
    }

    /**
     * Observes with the view as lifecycle owner. A null result is ignored. SUCCESS records the
     * load time, clears refreshing and binds the list through setItems. LOADING sets refreshing.
     * ERROR clears it and shows the result code as the view's title, or "" when there is none.
     * Other statuses do nothing.
     */
    private fun loadDataSet() {
        val view = viewContract ?: return
        val dataSet = viewModel?.getDataSet()
        dataSet?.observe(view, Observer { result ->
            result?.let {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {

                        // The cast checks no element types; a null list goes on to setItems as
                        // null and is bound as an empty list.
                        val list: List<Parcelable>? = result.data as List<Parcelable>?


                        dataLoadedMillis = System.currentTimeMillis()
                        isRefreshing = false

                        list?.let {
                            // The list is copied into a new ArrayList, so later add and remove
                            // calls change this copy and not the repository's list.
                            setItems(ArrayList(it), false)
                        } ?: run {
                            setItems(null, false)
                        }
                    }
                    RepositoryResult.Status.LOADING -> {
                        isRefreshing = true
                    }

                    RepositoryResult.Status.ERROR -> {
                        isRefreshing = false
                        view.setTitle(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Acts only on SUCCESS with a non-null profile. It stores the profile and rebinds the current
     * items, or an empty list if none have loaded, with false as the third argument; every other
     * status is ignored.
     */
    private fun loadProfile() {
        val view = viewContract ?: return
        val profileData = viewModel?.getProfile()
        profileData?.observe(view, Observer {
            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    val result = it.data as Profile?
                    result?.let {
                        this.profile = it
                        view.bindList(
                            getItems() ?: ArrayList<Parcelable>(),
                            sessionContext,
                            false,
                            profile
                        )
                    }
                }
                else -> {

                }
            }
        })
    }

    override fun initialize() {
        initLazy()
    }

    /**
     * Reads the action name stored under the ActionType class name. Each of the four names matches
     * regardless of case, so "action_show_rate" works too, and each one calls onLoaded. A missing
     * or unknown name does nothing.
     */
    override fun handleAction(data: Bundle) {
        val actionType = data.getString(ActionType::class.java.name)
        actionType?.let {
            when {
                actionType.equals(
                    "ACTION_CONTACT_SUPPORT",
                    ignoreCase = true
                ) -> viewContract?.onLoaded()
                actionType.equals(
                    "ACTION_RATE_DISMISS",
                    ignoreCase = true
                ) -> viewContract?.onLoaded()
                actionType.equals(
                    "ACTION_RATE_REMINDER",
                    ignoreCase = true
                ) -> viewContract?.onLoaded()
                actionType.equals(
                    "ACTION_SHOW_RATE",
                    ignoreCase = true
                ) -> viewContract?.onLoaded()


            }
        }
    }

    override fun removeItem(model: Parcelable) {
        if (model is ToDoItem) {
            val t = getItems()?.firstOrNull { it is ToDoItem && it.id == model.id }
            t?.let {
                getItems()?.remove(it)
                viewContract?.onRestoreState(it)
            }
        }
    }

    /**
     * Only isCompleted is copied onto the stored item. The view model update and the view's
     * restoreState still run when no stored item has that id.
     */
    override fun updateItem(model: Parcelable) {
        if (model is ToDoItem) {
            val t = getItems()?.firstOrNull { it is ToDoItem && it.id == model.id }
            t?.let { (it as ToDoItem).isCompleted = model.isCompleted }
            viewModel?.update(dataAccessId, model)
            viewContract?.restoreState(model)
        }
    }

    override fun addItem(model: Parcelable) {
        if (model is ToDoItem) {
            // The model is appended only when no item with the same id is already present.
            val t = getItems()?.firstOrNull { it is ToDoItem && it.id == model.id }
            if (t == null) {
                getItems()?.add(model)
                viewContract?.showState(model)
            }
        }
    }

    override fun attachView(viewContract: EmptyStateHolder) {
        this.viewContract = viewContract
    }

    /**
     * Keys must match those read in restoreState. The period, class group, strategy and profile go
     * in as Parcelables, while the item list, the selected filter and the active flags are not
     * saved.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putLong("profileAccessId", profileAccessId)
        outState.putInt("limit", limit)
        outState.putParcelable(Period::class.java.name, period)
        outState.putLong("schoolId", schoolId)
        outState.putBoolean("isParent", isParent)
        outState.putBoolean("refreshing", isRefreshing)
        outState.putBoolean("initialized", isInitialized)
        outState.putString("searchQuery", searchQuery)
        outState.putBoolean("expandedSearch", isExpandedSearch)
        outState.putInt("tabPosition", tabPosition)
        outState.putBoolean("dateFiltered", isDateFiltered)
        outState.putBoolean("incompleteFilterEnabled", isIncompleteOnlyFilterEnabled)
        outState.putLong("dataLoadedMillis", dataLoadedMillis)
        outState.putString("submissionType", submissionType)
        outState.putLong("teacherId", teacherId)

        outState.putParcelable(
            ClassGroup::class.java.name,
            classGroup
        )
        outState.putParcelable(
            WorksetFragmentStrategy::class.java.name,
            strategy
        )
        outState.putBoolean("connected", isConnected)
        outState.putParcelable("profile", profile)
    }

    /**
     * The order matters. dataAccessId is assigned last, since its setter fires a retry that uses
     * the restored period, filters and class group.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // From here on isNew returns false.
            restored = true
            profileAccessId = it.getLong("profileAccessId")
            limit = it.getInt("limit")
            period = it.getParcelable(Period::class.java.name)
            schoolId = it.getLong("schoolId")
            isParent = it.getBoolean("isParent")
            // Because these setters run, restoring also pushes the refreshing state and, further
            // down, the tab position to an attached view.
            isRefreshing = it.getBoolean("refreshing")
            isInitialized = it.getBoolean("initialized")
            searchQuery = it.getString("searchQuery")
            // sortKey has no key of its own; it takes the restored search query.
            sortKey = searchQuery
            isExpandedSearch = it.getBoolean("expandedSearch")
            tabPosition = it.getInt("tabPosition")
            isDateFiltered = it.getBoolean("dateFiltered")
            isIncompleteOnlyFilterEnabled = it.getBoolean("incompleteFilterEnabled")
            dataLoadedMillis = it.getLong("dataLoadedMillis")
            submissionType = it.getString("submissionType")
            teacherId = it.getLong("teacherId")
            classGroup =
                it.getParcelable(ClassGroup::class.java.name)
            strategy =
                it.getParcelable(WorksetFragmentStrategy::class.java.name)
            isConnected = it.getBoolean("connected")
            profile = it.getParcelable("profile")
            dataAccessId = it.getLong("dataAccessId")
        }
    }

    override fun showModel(model: Parcelable, selectAll: Boolean) {

        viewContract?.showState(model, selectAll)
    }

    /**
     * Does nothing unless dataAccessId is nonzero and loadNext is true. It is the only retry that
     * passes true as the last argument; the dataAccessId setter and refresh pass false.
     */
    override fun reload(loadNext: Boolean) {
        if (dataAccessId != 0L && loadNext) {
            viewModel?.retry(
                Date(period?.startMillis ?: 0L),
                Date(period?.endMillis ?: 0L),
                submissionType,
                0,
                teacherId,
                classGroup?.id ?: 0L,
                schoolId,
                FragmentViewModel.SyncState.IGNORE,
                true
            )
        }

    }

    /**
     * The self-assignments run the setters only to re-send the tab position and enabled state to
     * the view. Unlike reload, the retry below also runs when dataAccessId is 0.
     */
    override fun refresh() {
        tabPosition = tabPosition
        isRefreshing = isRefreshing

        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(
            Date(period?.startMillis ?: 0L),
            Date(period?.endMillis ?: 0L),
            submissionType,
            0,
            teacherId,
            classGroup?.id ?: 0L,
            schoolId,
            FragmentViewModel.SyncState.IGNORE,
            false
        )
    }

    /**
     * A null list is stored as null but bound as an empty list. The view receives the negation of
     * selectAll, so the data observer's false arrives as true.
     */
    override fun setItems(list: ArrayList<Parcelable>?, selectAll: Boolean) {
        items = list
        this.viewContract?.bindList(list ?: ArrayList<Parcelable>(), sessionContext, !selectAll, profile)
    }

    override fun setViewModel(viewModelContract: WorksetFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun setUpdatePending(pending: Boolean) {
        this.updatePending = pending
    }

    override fun getItems(): ArrayList<Parcelable>? = items

    private var selectedFilter: WorksetOptions? = null
    private var filterActive: Boolean = false

    override fun setSelectedFilter(filter: WorksetOptions?) {
        selectedFilter = filter
    }

    override fun setFilterActive(active: Boolean) {
        filterActive = active
    }

    /**
     * Returns whatever setFilterActive last stored, or false if it was never called.
     */
    override fun filterState(): Boolean = filterActive

    private var active = false

    override fun isActive(): Boolean = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    /** True until a saved state has been restored into this presenter. */
    override fun isNew(): Boolean = !restored

    /**
     * Set only by restoreState with a non-null bundle and never cleared.
     */
    private var restored = false


}
