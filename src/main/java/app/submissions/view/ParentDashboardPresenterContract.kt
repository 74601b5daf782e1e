/*
 * Declares what the parent dashboard's presenter offers on top of its connection state: attaching
 * a list view, binding the dashboard view model, an id, a loading flag, an enabled switch, an
 * emptiness check, and nullable notification data that is set and read back.
 */
package app.submissions.view

import app.notification.NotificationData
import app.state.ConnectionSource
import com.priritec.workset.ui.fragments.contracts.ParentDashboardFragmentContract

interface ParentDashboardPresenterContract : ConnectionSource {
    fun attachView(listView: ListView)

    var id: Long

    var isLoading: Boolean

    fun isEmpty(): Boolean

    fun setEnabled(enabled: Boolean)

    fun setStrategy(notificationData: NotificationData?)

    fun bindViewModel(viewModel: ParentDashboardFragmentContract.ViewModel)

    fun getStrategy(): NotificationData?

    /** Loads the dashboard again for the data access id. */
    fun reload()
}
