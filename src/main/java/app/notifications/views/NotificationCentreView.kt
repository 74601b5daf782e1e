package app.notifications.views

import android.os.Bundle
import android.view.View
import androidx.paging.PagingData
import app.base.ContentViewProvider
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Contract for the notification centre screen. The presenter drives the list, refresh and message
 * state only through these calls; the fragment's menu marks all read or asks to delete all.
 */
interface NotificationCentreView : ContentViewProvider {

    val root: View

    var refreshLayout: SwitchableSwipeRefreshLayout?

    fun initView()

    fun setRefreshing(refreshing: Boolean)

    fun setNotificationItems(notificationItems: PagingData<NotificationItem>, replace: Boolean)

    fun setDataObserverEnabled(enabled: Boolean)

    fun markAllNotificationsRead()

    fun showDeleteAllDialog()

    fun handleActionResult(bundle: Bundle?)

    fun refreshAndShowMessage()

    fun showToast()
}
