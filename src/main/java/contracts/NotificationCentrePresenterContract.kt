package contracts

import app.state.SessionState
import com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract
import app.notifications.views.NotificationCentreView

/**
 * The notification centre's presenter as its fragment, view and listeners see it: the session it
 * loads for (data access id, date range, user, school, parent flag), its load state, and the view
 * and view model it joins. It keeps no active or restored flag of its own.
 */
interface NotificationCentrePresenterContract : SessionState {

    override var dataAccessId: Long
    var startDueDate: Long
    var endDueDate: Long
    var personalId: Long
    var schoolId: Long
    var isParent: Boolean
    var isRefreshing: Boolean
    var isInitialized: Boolean
    var dataLoadedMillis: Long
    var isCallAlertsEnabled: Boolean
    var isConnected: Boolean

    /** How many items the list shows. */
    var remainingItemCount: Int

    /** True while the list shows no items. */
    val isEmpty: Boolean get() = remainingItemCount == 0

    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

    fun refresh()

    fun startPresenter()

    fun setViewContract(viewContract: NotificationCentreView)

    fun setViewModel(viewModel: NotificationCentreFragmentContract.ViewModel)
}
