/*
 * Connects a view model's LiveData streams to a notification view. It also holds the query
 * parameters and UI flags, which are written to and read from a Bundle. startPresenter registers
 * every observer once, through a lazy block. setViewContract and setViewModel must be called
 * before it: any observer whose view or view model is null at that moment is skipped and never
 * registered later. Each stream sets isRefreshing from the event status. A data-set success pushes
 * the list to the view. A delete success either refreshes the view or asks the view model to
 * reload.
 */
package notifications

import android.os.Bundle
import androidx.lifecycle.Observer
import com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract
import contracts.NotificationCentrePresenterContract
import app.notifications.views.NotificationCentreView
import models.NotificationItemList
import app.repository3.RepositoryResult

class NotificationCentrePresenter : NotificationCentrePresenterContract {

    /**
     * The setter copies the id into the view model and starts a reload with the current
     * isCallAlertsEnabled value and false. If no view model is set yet, only the field is stored
     * and nothing loads.
     */
    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            viewModel?.dataAccessId = value
            viewModel?.retry(isCallAlertsEnabled, false)
        }

    override var startDueDate: Long = 0L

    override var endDueDate: Long = 0L

    override var personalId: Long = 0L

    override var schoolId: Long = 0L

    override var isParent: Boolean = false

    override var isRefreshing: Boolean = false

    override var isInitialized: Boolean = false

    override var dataLoadedMillis: Long = 0L

    override var isCallAlertsEnabled: Boolean = false

    /**
     * Keep track of the current connection state, initial state is connected.
     */
    override var isConnected: Boolean = true

    // implement NotificationCentrePresenterContract

    override var remainingItemCount = 0

    /**
     * Null until setViewContract is called; it is also the LifecycleOwner for every observer
     * registered below.
     */
    private var viewContract: NotificationCentreView? = null
    /**
     * Null until setViewModel is called; refresh and the dataAccessId setter do nothing to the
     * view model while it is null.
     */
    private var viewModel: NotificationCentreFragmentContract.ViewModel? = null

    /**
     * Holds the list last handed to the view; each successful load replaces it whole.
     */
    private var notificationItems: NotificationItemList = NotificationItemList.empty()

    /**
     * The block runs on the first read only, so observers are never registered twice. Later calls
     * to startPresenter do not retry registrations that were skipped because of a null reference.
     */
    private val initLazy = lazy {
        observeDataSet()
        observeItemMark()
        observeItemMarkGrouped()
        observeItemDelete()
        observeItemDeleteGrouped()
        observeDeleteAll()
    }

    /**
     * Reading value forces the lazy block to run if it has not run yet.
     */
    private fun ensureInitialized() {
        initLazy.value
    }

    /**
     * Only toggles the refresh indicator. A mark result triggers no reload or message here.
     */
    private fun observeItemMark() {
        viewContract?.let { viewContract ->
            viewModel?.let { viewModel ->
                viewModel.notificationItemMarkEvent?.observe(viewContract, Observer<RepositoryResult<*>> { event ->
                    if (event != null) {
                        // The indicator stays on only while LOADING; SUCCESS, ERROR and any other
                        // status all turn it off.
                        isRefreshing = event.status == RepositoryResult.Status.LOADING
                        viewContract.setRefreshing(isRefreshing)
                    }
                })
            }
        }
    }

    private fun observeItemMarkGrouped() {
        viewContract?.let { viewContract ->
            viewModel?.let { viewModel ->
                viewModel.notificationItemMarkGroupedEvent?.observe(viewContract, Observer<RepositoryResult<*>> { event ->
                    if (event != null) {
                        isRefreshing = event.status == RepositoryResult.Status.LOADING
                        viewContract.setRefreshing(isRefreshing)
                    }
                })
            }
        }
    }

    /**
     * Updates isRefreshing but does not call setRefreshing on the view. Only SUCCESS changes what
     * is shown.
     */
    private fun observeDataSet() {
        viewContract?.let { viewContract ->
            viewModel?.let { viewModel ->
                viewModel.dataSet?.observe(viewContract, Observer<RepositoryResult<NotificationItemList>> { event ->
                    if (event != null) {
                        when (event.status) {
                            RepositoryResult.Status.LOADING -> {
                                isRefreshing = true
                            }
                            RepositoryResult.Status.ERROR -> {
                                isRefreshing = false
                            }
                            RepositoryResult.Status.SUCCESS -> {
                                isRefreshing = false

                                // If the data is null, an empty list is shown, so the view is
                                // cleared rather than keeping older items.
                                val items = event.data as NotificationItemList?
                                if (items != null) {
                                    // Passing false here means the view receives true as its
                                    // second argument, because showNotificationItems inverts the
                                    // flag.
                                    showNotificationItems(items, false)
                                } else {
                                    showNotificationItems(NotificationItemList.empty(), false)
                                }
                            }
                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * After the indicator is updated, ERROR shows a toast and SUCCESS asks the view to refresh and
     * show its message.
     */
    private fun observeDeleteAll() {
        viewContract?.let { viewContract ->
            viewModel?.let { viewModel ->
                viewModel.notificationItemsDeleteAllEvent?.observe(viewContract, Observer<RepositoryResult<*>> { event ->
                    if (event != null) {
                        isRefreshing = event.status == RepositoryResult.Status.LOADING
                        viewContract.setRefreshing(isRefreshing)

                        when (event.status) {
                            RepositoryResult.Status.ERROR -> viewContract.showToast()
                            RepositoryResult.Status.SUCCESS -> viewContract.refreshAndShowMessage()
                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * On SUCCESS, a remainingItemCount of exactly 1 means the deleted item was the only one left,
     * so the view refreshes itself. Otherwise the view model reloads with true as its second
     * argument. For example, a count of 3 leads to retry(isCallAlertsEnabled, true).
     */
    private fun observeItemDelete() {
        viewContract?.let { viewContract ->
            viewModel?.let { viewModel ->
                viewModel.notificationItemDeleteEvent?.observe(viewContract, Observer<RepositoryResult<*>> { event ->
                    if (event != null) {
                        isRefreshing = event.status == RepositoryResult.Status.LOADING
                        viewContract.setRefreshing(isRefreshing)

                        when (event.status) {
                            RepositoryResult.Status.ERROR -> viewContract.showToast()
                            RepositoryResult.Status.SUCCESS -> if (remainingItemCount == 1) {
                                viewContract.refreshAndShowMessage()
                            } else {
                                // Qualified with the presenter because the lambda's viewModel
                                // parameter shadows the field; this call reads the field as it is
                                // at event time.
                                this@NotificationCentrePresenter.viewModel?.retry(isCallAlertsEnabled, true)
                            }
                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * Follows the same rules as observeItemDelete, applied to the grouped delete stream, including
     * the remainingItemCount check.
     */
    private fun observeItemDeleteGrouped() {
        viewContract?.let { viewContract ->
            viewModel?.let { viewModel ->
                viewModel.notificationItemDeleteGroupedEvent?.observe(viewContract, Observer<RepositoryResult<*>> { event ->
                    if (event != null) {
                        isRefreshing = event.status == RepositoryResult.Status.LOADING
                        viewContract.setRefreshing(isRefreshing)

                        when (event.status) {
                            RepositoryResult.Status.ERROR -> viewContract.showToast()
                            RepositoryResult.Status.SUCCESS -> if (remainingItemCount == 1) {
                                viewContract.refreshAndShowMessage()
                            } else {
                                this@NotificationCentrePresenter.viewModel?.retry(isCallAlertsEnabled, true)
                            }
                            else -> {}
                        }
                    }
                })
            }
        }
    }

    /**
     * Stores the list first, then hands the stored copy to the view with the connection-error flag
     * inverted. For example, false becomes true in the view call.
     */
    fun showNotificationItems(notificationItems: NotificationItemList, showConnectionError: Boolean) {
        setNotificationItems(notificationItems)
        viewContract?.setNotificationItems(this.notificationItems, !showConnectionError)
    }

    /**
     * Stores the list without notifying the view.
     */
    fun setNotificationItems(notificationItems: NotificationItemList) {
        this.notificationItems = notificationItems
    }

    /**
     * A null bundle leaves every field unchanged. Assigning dataAccessId goes through its setter,
     * so a reload may start before isCallAlertsEnabled is read from the bundle.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            dataAccessId = bundle.getLong(KEY_DATA_ACCESS_ID)

            startDueDate = bundle.getLong(KEY_START_DUE_DATE)
            endDueDate = bundle.getLong(KEY_END_DUE_DATE)
            personalId = bundle.getLong(KEY_PERSONAL_ID)
            schoolId = bundle.getLong(KEY_SCHOOL_ID)
            isParent = bundle.getBoolean(KEY_IS_PARENT)

            // Only the flags are restored here; the view's refresh indicator is not updated from
            // them.
            isRefreshing = bundle.getBoolean(KEY_REFRESHING)
            isInitialized = bundle.getBoolean(KEY_INITIALIZED)
            isConnected = bundle.getBoolean(KEY_CONNECTED)
            dataLoadedMillis = bundle.getLong(KEY_DATA_LOADED_MILLIS)
            isCallAlertsEnabled = bundle.getBoolean(KEY_IS_CALL_ALERTS_ENABLED)
        }
    }

    /**
     * Every key written here is read back by restoreState. Missing keys read back as 0 or false.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_DATA_ACCESS_ID, dataAccessId)

        outState.putLong(KEY_START_DUE_DATE, startDueDate)
        outState.putLong(KEY_END_DUE_DATE, endDueDate)
        outState.putLong(KEY_PERSONAL_ID, personalId)
        outState.putLong(KEY_SCHOOL_ID, schoolId)
        outState.putBoolean(KEY_IS_PARENT, isParent)

        outState.putBoolean(KEY_REFRESHING, isRefreshing)
        outState.putBoolean(KEY_INITIALIZED, isInitialized)
        outState.putBoolean(KEY_CONNECTED, isConnected)
        outState.putLong(KEY_DATA_LOADED_MILLIS, dataLoadedMillis)
        outState.putBoolean(KEY_IS_CALL_ALERTS_ENABLED, isCallAlertsEnabled)
    }

    /**
     * Re-sends the stored id before reloading, so the view model matches the presenter even if its
     * id was changed elsewhere.
     */
    override fun refresh() {
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(isCallAlertsEnabled, false)
    }

    /**
     * Must follow setViewContract and setViewModel, for the reason given on initLazy.
     */
    override fun startPresenter() {
        ensureInitialized()
    }

    override fun setViewContract(viewContract: NotificationCentreView) {
        this.viewContract = viewContract
    }

    override fun setViewModel(viewModel: NotificationCentreFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Bundle keys shared by saveState and restoreState; renaming one breaks restoring state saved
     * under the old name.
     */
    companion object {
        private const val KEY_DATA_ACCESS_ID = "dataAccessId"
        private const val KEY_START_DUE_DATE = "startDueDate"
        private const val KEY_END_DUE_DATE = "endDueDate"
        private const val KEY_PERSONAL_ID = "personalId"
        private const val KEY_SCHOOL_ID = "schoolId"
        private const val KEY_IS_PARENT = "isParent"
        private const val KEY_REFRESHING = "refreshing"
        private const val KEY_INITIALIZED = "initialized"
        private const val KEY_CONNECTED = "connected"
        private const val KEY_DATA_LOADED_MILLIS = "dataLoadedMillis"
        private const val KEY_IS_CALL_ALERTS_ENABLED = "isCallAlertsEnabled"
    }
}
