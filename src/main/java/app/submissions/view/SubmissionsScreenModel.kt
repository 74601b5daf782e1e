package app.submissions.view

import android.os.Bundle
import android.os.Parcelable
import app.notification3.NotificationModel
import app.state.SessionState
import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract
import com.priritec.workset.ui.fragments.presenters.WorksetOptions
import com.priritec.workset.ui.fragments.strategies.WorksetFragmentStrategy
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Profile

/**
 * State of the workset (task) list screen: the filters the list is loaded with (period, class group,
 * teacher, search, tab), the loaded items and the attached list view, which it keeps in step.
 */
interface SubmissionsScreenModel : SessionState {

    var profile: Profile?

    /** Handed to the list view with every bind. */
    var sessionContext: NotificationModel?

    /** Setting it loads the list for that user. */
    override var dataAccessId: Long

    var profileAccessId: Long

    var limit: Int

    var period: Period?

    var schoolId: Long

    var isParent: Boolean

    var isRefreshing: Boolean

    var isInitialized: Boolean

    var classGroup: ClassGroup?

    var searchQuery: String?

    var isExpandedSearch: Boolean

    var tabPosition: Int

    var isDateFiltered: Boolean

    var isIncompleteOnlyFilterEnabled: Boolean

    var dataLoadedMillis: Long

    var teacherId: Long

    val hasMore: Boolean

    var sortKey: String?

    var labelText: String?

    var isSelectionMode: Boolean

    var selection: AppEntity?

    var strategy: WorksetFragmentStrategy?

    var isConnected: Boolean

    /** Starts observing the view model; the view must be attached first. */
    fun initialize()

    /** An action (ActionType key) handed back to the screen, e.g. by the rate prompt. */
    fun handleAction(data: Bundle)

    fun removeItem(model: Parcelable)

    /** Saves a changed item (e.g. its completion) and shows it. */
    fun updateItem(model: Parcelable)

    fun addItem(model: Parcelable)

    fun attachView(viewContract: EmptyStateHolder)

    override fun saveState(outState: Bundle)

    override fun restoreState(bundle: Bundle?)

    fun showModel(model: Parcelable, selectAll: Boolean)

    fun reload(loadNext: Boolean)

    fun refresh()

    fun setItems(list: ArrayList<Parcelable>?, selectAll: Boolean)

    fun setViewModel(viewModelContract: WorksetFragmentContract.ViewModel)

    fun setUpdatePending(pending: Boolean)

    fun getItems(): ArrayList<Parcelable>?

    /** The filter picked for the list; null when none is. */
    fun setSelectedFilter(filter: WorksetOptions?)

    fun setFilterActive(active: Boolean)

    /** Whether the list is filtered; handed on with an item that is opened. */
    fun filterState(): Boolean
}
