package app.savedstate

import android.os.Bundle
import destinations.Account2 as Account
import app.logging.LoggerHolder
import app.repository3.RepositoryResult as Result2
import java.util.ArrayList
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.contracts.MainContract
import ui.view.HomeView
import ui.view.HomeViewState

/**
 * This is an implementation of [HomeViewState] prototype view state.
 */
class MainPresenter : BaseSavedStateHolder(), HomeViewState {

    /** base data access id */
    private var dataAccessId: Long = 0

    /** flag indicating content view alert state */

    private var contentSelectionShown = false

    /** flag indicating that sign in was requested */

    private var signInRequested = false

    /** flag indicating that a sign in update result is pending */

    private var signInPendingUpdateResult = false

    /** flag indicating that a refresh is pending */

    private var refreshPending = false

    /** flag indicating that alerts are enabled */
    private var callAlertsEnabled = false

    /** unread message count */
    private var unreadNotificationsCount = 0

    /** view state intent data */

    private var fragmentIntent: Account? = null

    /** argument bundle */

    private var savedArguments: Bundle? = null

    /** instance of selected child */
    private var selectedChild: User? = null

    /** list of children */
    private var children: List<Profile>? = null

    /** view elements */
    private var view: HomeView? = null

    /** view model */
    private var viewModel: MainContract.ViewModel? = null

    /** empty state */
    private var notified = false

    /**
     * Reads the flag written by setHidden.
     */
    override fun isEmpty(): Boolean {
        return notified
    }

    override fun setAccount(account: Account?) {
        fragmentIntent = account
    }

    /**
     * Backs isOnline; both use the signInPendingUpdateResult flag, saved under that key.
     */
    override fun setVisible(visible: Boolean) {
        signInPendingUpdateResult = visible
    }

    /**
     * Backs isCallAlertsEnabled, which release passes to the view model retry.
     */
    override fun setLoading(loading: Boolean) {
        callAlertsEnabled = loading
    }

    override fun isOnline(): Boolean {
        return signInPendingUpdateResult
    }

    /**
     * refreshPending is not written to saveState, so it resets after restore.
     */
    override fun setEnabled(enabled: Boolean) {
        refreshPending = enabled
    }

    /**
     * Reads the flag written by setRefreshing, saved under the signInRequested key.
     */
    override fun isBusy(): Boolean {
        return signInRequested
    }

    override fun setRefreshing(refreshing: Boolean) {
        signInRequested = refreshing
    }

    override fun setHidden(hidden: Boolean) {
        notified = hidden
    }

    /**
     * Backs isContentSelectionShown, saved under the contentSelectionShown key.
     */
    override fun setBadge(badge: Boolean) {
        contentSelectionShown = badge
    }


    override fun getAccount(): Account? {
        return fragmentIntent
    }

    override fun setSavedArguments(arguments: Bundle?) {
        savedArguments = arguments
    }

    override fun getSavedArguments(): Bundle? {
        return savedArguments
    }

    override fun getDataAccessId(): Long {
        return dataAccessId
    }

    override fun showMessage(msg: String?) {
        view?.showMessage(msg)
    }

    /**
     * Keys must match saveState; missing keys read back as false, 0 or null. fragmentIntent is
     * read here but never written by saveState, so the account restores as null.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            setBadge(getBoolean("contentSelectionShown"))
            setRefreshing(getBoolean("signInRequested"))
            setVisible(getBoolean("signInPendingUpdateResult"))
            setLoading(getBoolean("callAlertsEnabled"))
            setUnreadNotificationsCount(getInt("unreadNotificationsCount"))
            setSelectedChild(getParcelable<User>("selectedChild"))
            setChildren(getParcelableArrayList<Profile>("children"))
            setAccount(getParcelable<Account>("fragmentIntent"))
        }

    }

    /**
     * attaches the view contract that observers are bound to.
     */
    override fun attach(viewContract: HomeView) {
        // Must be set before release, since every observer is skipped while view is null.
        this.view = viewContract
    }

    /**
     * Must be set before release; with no view model neither the retry nor any observer runs.
     */
    override fun bind(viewModelContract: MainContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    /**
     * Requests the count first, then registers the observers, all bound to the view's lifecycle.
     */
    override fun release() {

        // Passes the current alerts flag, so setLoading or restoreState should run first.
        viewModel?.retryUnreadNotificationsCount(isCallAlertsEnabled(), false)

        // observe save notifications

        observeSaveNotifications();

        // observe unread messages

        observeUnreadCount();

        // observe children

        observeChildren();

        // observe selected child

        observeSelectedChild()
    }

    /** observes the unread notifications count of the view model */
    private fun observeUnreadCount() {
        // Non-success results, and success with null data, leave the stored count unchanged.
        view?.let { viewContract ->
            viewModel?.getUnreadNotificationsCount()?.observe(viewContract) {result ->
                when(result?.status) {
                    Result2.Status.SUCCESS -> {
                        result.data?.let {value ->
                            LoggerHolder.logger.debug(javaClass.name, "Unread notifications count retrieved successfully from view model")
                            setUnreadNotificationsCount(value)

                            // Refresh runs only after the new count is stored.
                            viewContract.refreshContent()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /** observes the children of the view model */
    private fun observeChildren() {
        // Only successful non-null results replace the stored children.
        view?.let { viewContract ->
            viewModel?.getChildren()?.observe(viewContract) {result ->
                when(result?.status) {
                    Result2.Status.SUCCESS -> {
                        result.data?.let {value ->
                            LoggerHolder.logger.debug(javaClass.name, "Children retrieved successfully from view model")
                            setChildren(value)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /** observes the selected child of the view model */
    private fun observeSelectedChild() {
        // Only successful non-null results replace the selected child.
        view?.let { viewContract ->
            viewModel?.getSelectedChild()?.observe(viewContract) {result ->
                when(result?.status) {
                    Result2.Status.SUCCESS -> {
                        result.data?.let {value ->
                            LoggerHolder.logger.debug(javaClass.name, "Selected child retrieved successfully from view model")

                            // transform to a user object

                            val selectedChild = User()

                            // The view model value is copied into a new User rather than stored as
                            // is, so the held object is the one parcelled on save.
                            selectedChild.consume(value)

                            setSelectedChild(selectedChild)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /** observes the saving of notification items through the view model */
    private fun observeSaveNotifications() {
        // Unlike the other observers, the result here is dereferenced without a null check.
        view?.let { viewContract ->
            viewModel?.getObservableSaveNotificationItems()?.observe(viewContract) {data ->
                when(data.status) {
                    Result2.Status.SUCCESS -> {
                        LoggerHolder.logger.debug(javaClass.name, "Notification items saved successfully through view model")

                        // A successful save resets the count to zero before the view refreshes.
                        setUnreadNotificationsCount(0)

                        viewContract.refreshContent()
                    }
                    Result2.Status.LOADING -> {
                        LoggerHolder.logger.debug(javaClass.name, "Notification items saving through view model in progress")
                    }
                    Result2.Status.ERROR -> {
                        LoggerHolder.logger.debug(javaClass.name, "Error with saving notification items through view model")
                    }
                    else -> {}
                }
            }
        }
    }

    fun isContentSelectionShown(): Boolean {
        return contentSelectionShown
    }

    fun isCallAlertsEnabled(): Boolean {
        return callAlertsEnabled
    }

    override fun getSelectedChild(): User? {
        return selectedChild
    }

    override fun getUnreadNotificationsCount(): Int {
        return unreadNotificationsCount
    }

    override fun getChildren(): List<Profile>? {
        return children
    }

    /** @param value new children value */
    fun setChildren(value: List<Profile>?) {
        this.children = value
    }

    /** @param value new selected child value */
    fun setSelectedChild(value: User?) {
        this.selectedChild = value
    }

    /** @param value new unread count value */
    fun setUnreadNotificationsCount(value: Int) {
        this.unreadNotificationsCount = value
    }

    override fun saveState(outState: Bundle) {
        // The safe call is redundant on a non-null parameter and always runs.
        outState?.apply {
            putBoolean("contentSelectionShown", isContentSelectionShown())
            putBoolean("signInRequested", isBusy())
            putBoolean("signInPendingUpdateResult", isOnline())
            putBoolean("callAlertsEnabled", isCallAlertsEnabled())
            putInt("unreadNotificationsCount", getUnreadNotificationsCount())
            putParcelable("selectedChild", getSelectedChild())
            // Copies into an ArrayList because the bundle needs that type; null children are
            // stored as null.
            putParcelableArrayList("children", getChildren()?.let { ArrayList<Profile>(it) })
        }

    }

}
