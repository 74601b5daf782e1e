/*
 * Presents a teacher's classes from two view-model LiveData sources: all classes (dataSet) and
 * today's classes (todayDataSet). Each result is cached, and every update redraws the view with
 * the full list as the items and today's list as the selection. The observers are attached once,
 * through a lazy run from initialize or onStart, after bindTeacherClassesView and renderViewModel
 * have been called. Toggling a favourite edits the cached user's id list, tells the view model and
 * updates the view. The tab position, search text, ids and flags go through the saved-state
 * Bundle, and several properties near the end simply read or write the same fields under other
 * names.
 */
package app.attendance.marklist

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.priritec.attendance.ui.fragments.contracts.AttendanceTeacherClassesFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity
import app.attendance.ui2.AttendanceTeacherClassesFragmentView
import app.attendance.ui2.AttendanceTeacherClassesView

class TeacherClassesPresenter : AttendanceTeacherClassesFragmentView {
    /**
     * Supplies the favouriteClassGroupIds edited by showClassItem and is saved as a Parcelable.
     */
    override var user: User? = null

    /**
     * Each assignment, including the one in restoreState, forwards the id and calls retry(false)
     * if a view model is set. refresh calls retry(true) instead.
     */
    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            this.viewModel?.dataAccessId = value
            this.viewModel
                ?.retry(false)
        }

    /**
     * Each assignment, even of the same value, passes the tab index to setEmptyStateVisibility.
     */
    override var position: Int = 0
        set(value) {
            field = value
            viewContract?.setEmptyStateVisibility(value)
        }

    /**
     * Both are vals with fixed values, so selection is always null and isActionDone always false.
     */
    override val selection: AppEntity? = null

    override var searchQuery: String? = null

    override val isActionDone: Boolean = false

    override var isRefreshing: Boolean = false
        set(value) {
            field = value
            viewContract?.setLoading(value)
        }

    override var isLoading: Boolean = false

    override var isSelectionEnabled: Boolean = false

    /**
     * Backs isConnected() and setConnected(), which expose the flag as functions rather than a
     * property.
     */
    private var connected: Boolean = true

    override fun isConnected(): Boolean = connected

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override var label: String? = null

    override var title: String? = null

    /**
     * Only saved and restored here; nothing in this class reads it for any other purpose.
     */
    var limit: Int = 0

    private var viewContract: AttendanceTeacherClassesView? = null

    private var viewModel: AttendanceTeacherClassesFragmentContract.ViewModel? = null

    /**
     * Latest all-classes result. updateTodayClasses reads it too, so both observers redraw with
     * the same items.
     */
    private var classes: List<AttendanceTeacherClassesItem>? = null

    /**
     * Latest today's-classes result, used as the selection on every redraw.
     */
    private var todayClasses: List<AttendanceTeacherClassesItem>? = null

    /**
     * Attaches both observers in this order. Each one quits on its own if the view, the view model
     * or its LiveData cast is missing, and lazy never runs the block again.
     */
    private val lazyInitializer =
        lazy {
            observeClasses()
            observeTodayClasses()
        }

    override fun initialize() = lazyInitializer.value

    private fun observeClasses() {
        val viewContract = this.viewContract ?: return
        val viewModel = this.viewModel ?: return
        // Because of type erasure, the as? cast checks only that the value is a LiveData. A
        // different element type would fail later, where the items are used.
        @Suppress("UNCHECKED_CAST")
        val dataSet = viewModel.dataSet as? LiveData<RepositoryResult<List<AttendanceTeacherClassesItem>>> ?: return
        // The view is the LifecycleOwner, so updates stop when its lifecycle ends.
        dataSet.observe(viewContract) { result ->
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        // Both observers write the same isRefreshing flag. A SUCCESS from one
                        // source clears the spinner even while the other is still loading.
                        isRefreshing = false
                        // Null data is stored as well, which clears the cached list; the view then
                        // gets an empty list.
                        val classes = result.data
                        if (classes != null) {
                            updateClasses(classes, removeLabel = false)
                        } else {
                            updateClasses(null, removeLabel = false)
                        }
                    }

                    RepositoryResult.Status.LOADING -> {
                        isRefreshing = true
                    }

                    RepositoryResult.Status.ERROR -> {
                        isRefreshing = false
                        // A null result code is shown as an empty message.
                        viewContract.showMessage(result.resultCode ?: "")
                    }
                }
            }
        }
    }

    private fun observeTodayClasses() {
        val viewContract = this.viewContract ?: return
        val viewModel = this.viewModel ?: return
        @Suppress("UNCHECKED_CAST")
        val todayDataSet = viewModel.todayDataSet as? LiveData<RepositoryResult<List<AttendanceTeacherClassesItem>>> ?: return
        todayDataSet.observe(viewContract) { result ->
            if (result != null) {
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        isRefreshing = false
                        val classes = result.data
                        if (classes != null) {
                            updateTodayClasses(classes, removeLabel = false)
                        } else {
                            updateTodayClasses(null, removeLabel = false)
                        }
                    }

                    RepositoryResult.Status.LOADING -> {
                        isRefreshing = true
                    }

                    RepositoryResult.Status.ERROR -> {
                        isRefreshing = false
                        viewContract.showMessage(result.resultCode ?: "")
                    }
                }
            }
        }
    }

    /**
     * Missing keys read back as 0, false or null. dataAccessId is assigned first, so its setter
     * can start a reload while the other fields still hold their old values. title is copied from
     * searchQuery so that getPendingSearchQuery returns the restored query.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            dataAccessId = it.getLong(KeyDataAccessId)
            limit = it.getInt(KeyLimit)
            classId = it.getLong(KeyClassHalfId)
            isRefreshing = it.getBoolean(KeyRefreshing)
            isLoading = it.getBoolean(KeyInitialized)
            setConnected(it.getBoolean(KeyConnected))
            searchQuery = it.getString(KeySearchQuery)
            title = searchQuery
            isSelectionEnabled = it.getBoolean(KeySearchExpanded)
            position = it.getInt(KeyTabPosition)
            user = it.getParcelable(User::class.java.name)
        }
    }

    /**
     * Saved under the "personalId" key. getTeacherId and userId both return it.
     */
    override var classId: Long = 0

    override fun onStart() {
        initialize()
    }

    /**
     * Assigning position and isRefreshing to themselves re-runs their setters, which pushes the
     * tab and the loading state to the view before reloading with retry(true).
     */
    override fun refresh() {
        position = position
        isRefreshing = isRefreshing
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(true)
    }

    override fun renderViewModel(viewModelContract: AttendanceTeacherClassesFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    // True while the second tab is selected
    override val isEmpty: Boolean
        get() = position == 1

    /**
     * title is not saved on its own; restoreState rebuilds it from searchQuery.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong(KeyDataAccessId, dataAccessId)
        outState.putInt(KeyLimit, limit)
        outState.putLong(KeyClassHalfId, classId)
        outState.putBoolean(KeyRefreshing, isRefreshing)
        outState.putBoolean(KeyInitialized, isLoading)
        outState.putBoolean(KeyConnected, isConnected())
        outState.putString(KeySearchQuery, searchQuery)
        outState.putBoolean(KeySearchExpanded, isSelectionEnabled)
        outState.putInt(KeyTabPosition, position)
        outState.putParcelable(User::class.java.name, user)
    }

    override fun getClasses(): List<AttendanceTeacherClassesItem>? = classes

    /**
     * Returns today's classes, which this presenter treats as the selection.
     */
    override fun getSelectedClasses(): List<AttendanceTeacherClassesItem>? = todayClasses

    /**
     * Works on a copy of the favourite ids. Adding skips duplicates: with ids [3, 5], marking 5 as
     * favourite leaves [3, 5], and unmarking it gives [3]. The view model and the view are told
     * even when no user is set.
     */
    override fun showClassItem(
        model: AttendanceTeacherClassesItem,
        isFavourite: Boolean,
    ) {
        this.user
            ?.let {
                val classGroups = ArrayList(it.favouriteClassGroupIds)
                if (isFavourite) {
                    if (!classGroups.contains(model.id)) {
                        classGroups.add(model.id)
                    }
                } else {
                    classGroups.remove(model.id)
                }
                it.favouriteClassGroupIds = classGroups
            }

        this.viewModel
            ?.apply {
                // The qualifier is needed because inside apply, a bare dataAccessId would refer to
                // the view model's own property.
                markAsFavourite(this@TeacherClassesPresenter.dataAccessId, model, isFavourite)
            }
        this.viewContract
            ?.apply {
                showClassItem(model, isFavourite)
            }
    }

    override fun bindTeacherClassesView(viewContract: AttendanceTeacherClassesView) {
        this.viewContract = viewContract
    }

    /**
     * The cache is updated even when no view is bound, so the next redraw uses it. A null list is
     * shown as empty. The observers always pass false, so the view gets true for the label flag.
     */
    fun updateClasses(
        classes: List<AttendanceTeacherClassesItem>?,
        removeLabel: Boolean,
    ) {
        this.classes = classes
        val viewContract = this.viewContract ?: return
        val itemsToDisplay = (classes ?: ArrayList())
        val selection = getSelectedClasses() ?: ArrayList()
        viewContract.showClasses(itemsToDisplay, selection, !removeLabel)
    }

    /**
     * Same flow as updateClasses, but it swaps in the new selection and reuses the cached full
     * list.
     */
    fun updateTodayClasses(
        todayClasses: List<AttendanceTeacherClassesItem>?,
        removeLabel: Boolean,
    ) {
        this.todayClasses = todayClasses
        val viewContract = this.viewContract ?: return
        val itemsToDisplay = (getClasses() ?: ArrayList())
        val selection = (todayClasses ?: ArrayList())
        viewContract.showClasses(itemsToDisplay, selection, !removeLabel)
    }

    /** The selected tab, as the tab listener names it. */
    var currentTab: Int
        get() = position
        set(value) {
            position = value
        }

    /** Busy while the lists are being refreshed. */
    var isBusy: Boolean
        get() = isRefreshing
        set(value) {
            isRefreshing = value
        }

    /** The list keeps no selected class (its selection stays null), so there is none to clear. */
    var selectedClass: AppEntity?
        get() = selection
        set(value) {}

    /** Tab 0 lists today's classes, tab 1 the classes taught or marked as favourite, tab 2 all classes. */
    val classFilter: Int get() = position

    /** Favourites are grouped under their own label only on the taught-or-favourite tab. */
    val showYear: Boolean get() = isFavouritesOnly()

    /** The signed-in teacher's user id. */
    val userId: Long get() = classId

    /**
     * Same test as isEmpty: true only on tab index 1.
     */
    fun isFavouritesOnly(): Boolean = position == 1

    fun getFilterText(): String? = searchQuery

    /**
     * Returns classId, the same value as userId.
     */
    fun getTeacherId(): Long = classId

    /**
     * Returns the same list as getSelectedClasses.
     */
    fun getTodayClasses(): List<AttendanceTeacherClassesItem>? = todayClasses

    /** The search query restored with the state, applied once the list is built. */
    fun getPendingSearchQuery(): String? = title

    /**
     * Writes title, which restoreState also fills from the saved search query.
     */
    fun setPendingSearchQuery(query: String?) {
        title = query
    }

    /**
     * Delegates to showClassItem, so it has the same side effects on the user, the view model and
     * the view.
     */
    fun updateFavourite(model: AttendanceTeacherClassesItem, isFavourite: Boolean) = showClassItem(model, isFavourite)

    /**
     * Save and restore share these keys, so they must stay in step.
     */
    companion object {
        private const val KeyDataAccessId: String = "dataAccessId"

        private const val KeyLimit: String = "limit"

        private const val KeyClassHalfId: String = "personalId"

        private const val KeyRefreshing: String = "refreshing"

        private const val KeySearchExpanded: String = "expandedSearch"

        private const val KeySearchQuery: String = "searchQuery"

        private const val KeyInitialized: String = "initialized"

        private const val KeyConnected: String = "connected"

        private const val KeyTabPosition: String = "tabPosition"
    }
}
