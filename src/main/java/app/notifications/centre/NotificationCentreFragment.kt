/*
 * Builds a notification list screen in code and keeps it in sync with paged data. initView
 * assembles a CoordinatorLayout around an inflated refreshable list and wires up the divider,
 * swipe-to-delete and pull-to-refresh; it must run first, because the other methods read root,
 * recyclerView, refreshLayout and emptyView. setNotificationItems filters and maps each PagingData
 * into NotificationItemModel rows and submits them to a NotificationAdapter made on first use,
 * whose load-state listener switches between the list and an empty message. User actions are
 * forwarded through the NotificationCentreFragmentContract held as partial, either to its view
 * model or to its activity host.
 */
package app.notifications.centre

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter2.AbstractListAdapter
import app.notifications.adapter.NotificationAdapter
import app.analytics.events.FeedScreen
import app.base.BaseScreen
import app.documents.item.DocumentItem
import app.format.DateFormats
import app.format.resolveColor
import app.navigation2.AlertDialogArguments
import app.notification2.NotificationItemModel
import app.notifications.NotificationCentreFragmentContract
import app.ui.notifications.RefreshListener
import app.notifications.res.CentreStrings
import app.notifications.views.NotificationCentreView
import app.presenter.factory.ModelPresenterFactory
import app.recycler.decor.DividerDecoration
import com.priritec.notificationcentre.ui.fragments.actions.NotificationCentreDeleteAllAction
import kotlinx.coroutines.launch
import res.AttrRes
import app.navigation4.ColorRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import swipe.SwipeBackgroundCallback
import swipe.SwipeTouchHelper
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Every member reaches the contract by casting the inherited partial back to
 * NotificationCentreFragmentContract, the type handed to this constructor.
 */
class NotificationCentreFragment(
    partial: NotificationCentreFragmentContract,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial, inflater, group), NotificationCentreView {
    // UI components..
    var recyclerView: RecyclerView? = null
    var emptyView: TextView? = null
    override var refreshLayout: SwitchableSwipeRefreshLayout? = null
    override lateinit var root: CoordinatorLayout
    /**
     * Holds the scroll-to-top observer while it is registered, so that setDataObserverEnabled
     * registers at most one and can unregister that same instance.
     */
    private var adapterObserver: RecyclerView.AdapterDataObserver? = null
    override fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.isRefreshing = refreshing
    }

    /**
     * Asks the host's view model to mark the items under listState.dataAccessId with true; nothing
     * happens when there is no host or view model.
     */
    override fun markAllNotificationsRead() {
        val display = partial as NotificationCentreFragmentContract
        display.activityHost?.viewModel?.markNotificationItems(display.listState.dataAccessId, true)
    }

    /**
     * When the bundle is null or has no tag, intentAction is null, and Kotlin's nullable equals
     * then returns false. Such results therefore fall through to restoreState rather than
     * delete-all.
     */
    override fun handleActionResult(bundle: Bundle?) {
        val intentAction = bundle?.getString(ActionType::class.java.name)
        if (intentAction.equals(
                "delete_all_action", ignoreCase = true
            )
        ) {
            (partial as NotificationCentreFragmentContract).viewModel.deleteAllNotificationItems()
        } else {
            (partial as NotificationCentreFragmentContract).activityHost?.restoreState(bundle)
        }
    }

    /**
     * Reads root.context, so initView must already have set root; a lateinit access before that
     * throws. With no activity host, no dialog is shown.
     */
    override fun showDeleteAllDialog() {
        val centreFragmentContract = partial as NotificationCentreFragmentContract
        val context: Context = root.context
        val arguments = AlertDialogArguments(
            centreFragmentContract.dataAccessId,
            title = context.getString(CentreStrings.deleteAllTitle),
            message = context.getString(CentreStrings.deleteAllMessage),
            positiveButtonAction = NotificationCentreDeleteAllAction(),
            positiveButtonText = context.getString(StringIds.deleteAllButton)
        )
        centreFragmentContract.activityHost?.showFragment(arguments)
    }

    /**
     * Rebinds every visible row, then passes the refreshedMessage string id and 1 to the host's
     * setSelectedTab.
     */
    override fun refreshAndShowMessage() {
        recyclerView?.adapter?.notifyDataSetChanged()
        val centreFragmentContract = (partial as NotificationCentreFragmentContract)
        centreFragmentContract.activityHost?.setSelectedTab(StringIds.refreshedMessage, 1)
    }

    override fun setDataObserverEnabled(enabled: Boolean) {
        // Returns early while no NotificationAdapter is attached, so enabling before the first
        // setNotificationItems has no effect.
        val adapter = recyclerView?.adapter as? NotificationAdapter ?: return
        val currentObserver = adapterObserver
        if (enabled && currentObserver == null) {
            val observer = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    // Only inserts at the head scroll the list, so new items arriving at the top
                    // come into view. Pages appended lower down leave the scroll position alone.
                    if (positionStart == 0) {
                        recyclerView?.layoutManager?.scrollToPosition(0)
                    }
                }
            }
            adapter.registerAdapterDataObserver(observer)
            adapterObserver = observer
        } else if (!enabled && currentObserver != null) {
            adapter.unregisterAdapterDataObserver(currentObserver)
            adapterObserver = null
        }
    }

    override fun setNotificationItems(notificationItems: PagingData<NotificationItem>, replace: Boolean) {
        val centreFragmentContract = partial as NotificationCentreFragmentContract

        centreFragmentContract.activityHost?.let { activity ->
            val event = FeedScreen(activity.background)
            activity.background.analytics.track(event)

            var adapter = recyclerView?.adapter as? NotificationAdapter
            // The first call creates and attaches the adapter without the observer; later calls
            // reuse the adapter and turn on scroll-to-top.
            if (adapter == null) {
                adapter = createAdapter()
                recyclerView?.adapter = adapter
            } else {
                setDataObserverEnabled(true)
            }

            // submitData suspends, so it runs in the lifecycle scope. The filter and map apply
            // lazily as pages load.
            lifecycleScope.launch {
                val newItems = notificationItems
                    .filter {
                        val isCallAlertEvent =
                            it.isCallAlertEvent && it.notificationAt >= DateFormats.getTodayStartMillis()
                        val isReminderEventAndInWindow =
                            it.isReminderEvent && it.notificationAt >= DateFormats.getTodayStartMillis() && it.notificationAt <= DateFormats.getTodayEndMillis()
                        val isWebNotificationEvent =
                            (it.isWebNotificationEvent && !it.isReminderEvent && !it.notificationItemType.isNullOrEmpty())

                        (isCallAlertEvent ||
                                isReminderEventAndInWindow || isWebNotificationEvent) && !it.isEventHidden
                    }.map {
                        NotificationItemModel(it)
                    }

                adapter.submitData(newItems)
            }
        }
    }

    private fun createAdapter(): NotificationAdapter {
        val centreFragmentContract = partial as NotificationCentreFragmentContract

        val adapter = NotificationAdapter().apply {
            // Rows are built by a DocumentItem factory tied to the contract's dataAccessId and
            // user, and they are presented through the single ModelPresenterFactory given to
            // setItems.
            setViewHolderFactory(DocumentItem(centreFragmentContract.dataAccessId, centreFragmentContract.user))
        }
        adapter.setItems(mutableListOf(
            ModelPresenterFactory(centreFragmentContract)
        ))

        // Show the empty message instead of the list when there are no items.
        adapter.addLoadStateListener {
            // This runs on every load-state change. itemCount counts only loaded items, so the
            // empty view can show briefly before the first page arrives.
            if (adapter.itemCount > 0) {
                emptyView?.visibility =
                    View.GONE
                emptyView?.text = ""
                recyclerView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility =
                    View.VISIBLE
                updateEmptyMessage()
                recyclerView?.visibility = View.GONE
            }
            (partial as NotificationCentreFragmentContract).listState.remainingItemCount = adapter.itemCount
        }
        return adapter

    }

    /**
     * Everything is built inside activityHost.apply, so with no host, root stays uninitialised and
     * no views exist.
     */
    override fun initView() {
        val contract = partial as NotificationCentreFragmentContract
        contract.activityHost?.apply {
            root =
                CoordinatorLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            val linearLayout =
                LinearLayout(context).apply {
                    layoutParams = CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    orientation = LinearLayout.VERTICAL
                }
            // A height of 0 with weight 1 makes the inflated content fill all the vertical space
            // that the LinearLayout has.
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1.0f
                )
            val contentView =
                this@NotificationCentreFragment.layoutInflater.inflate(
                    LayoutIds.refreshableList,
                    linearLayout,
                    false
                )
            refreshLayout = contentView.findViewById(IdRes.swipeRefreshLayout)
            refreshLayout?.setColorSchemeResources(
                ColorRes.grey,
                ColorRes.grey,
                ColorRes.searchButton,
                ColorRes.time_picker_highlight
            )
            // The linear layout manager is required for the scrollToPosition call in the data
            // observer.
            recyclerView = contentView.findViewById(IdRes.recyclerView)
            recyclerView?.layoutManager =
                LinearLayoutManager(context)

            // Set up and add the recycler view divider.
            val dividerColour = root.context.theme.resolveColor(
                root.context,
                AttrRes.dividerColour
            )
            recyclerView?.addItemDecoration(
                DividerDecoration(
                    root.context, dividerColour, root.context.resources.getDimension(
                        DimenRes.standardMargin
                    ).toInt(),
                    0,
                    root.context.resources.getDimension(
                        DimenRes.standardMargin
                    ).toInt(),
                    0
                )
            )

            // Set up and add the recycler view swipe touch helper.
            val swipeTouchHelper =
                SwipeTouchHelper(object : SwipeBackgroundCallback(root.context) {
                    override fun onSwiped(
                        viewHolder: RecyclerView.ViewHolder, direction: Int
                    ) {
                        val listAdapter = recyclerView?.adapter as? AbstractListAdapter<*>
                        // The swiped row is read back as a NotificationItemModel, and extract()
                        // hands its underlying item to the view model.
                        val notificationItemPresenter = listAdapter?.getItemAt(
                            viewHolder.bindingAdapterPosition
                        ) as NotificationItemModel?
                        if (notificationItemPresenter != null) {
                            // Grouped events are removed through deleteNotificationGroupedItem;
                            // all others go through deleteOrHideNotificationItem.
                            if (!notificationItemPresenter.isGroupedEvent) {
                                contract.viewModel.deleteOrHideNotificationItem(
                                    notificationItemPresenter.extract()
                                )
                            } else {
                                contract.viewModel.deleteNotificationGroupedItem(
                                    notificationItemPresenter.extract()
                                )
                            }
                        }
                    }

                    override fun getSwipeDirs(
                        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
                    ): Int {
                        val listAdapter =
                            this@NotificationCentreFragment.recyclerView?.adapter as? AbstractListAdapter<*>
                        // bindingAdapterPosition is -1 while the holder is not bound. takeIf turns
                        // that into null, so the callback's default directions apply.
                        val position = viewHolder.bindingAdapterPosition.takeIf { it >= 0 }
                        val presenter = position?.let {
                            listAdapter?.getItemAt(it) as NotificationItemModel?
                        }

                        // Only web notification items can be swiped away.
                        return if (presenter != null && !presenter.isWebNotificationEvent) 0
                        else super.getSwipeDirs(recyclerView, viewHolder)
                    }
                }
                )
            swipeTouchHelper.attachToRecyclerView(recyclerView)
            // With no item animator, swipe removals and inserts change the list at once, without
            // animation.
            recyclerView?.itemAnimator = null

            // Set up the empty view.
            emptyView =
                contentView.findViewById(IdRes.emptyView)
            // The content goes in with the weighted params built above, and the column is then
            // added to root.
            linearLayout.addView(contentView, layoutParams)
            root.addView(linearLayout)
            // This runs last, after refreshLayout has been found, because a null layout would make
            // the listener call a no-op.
            setupRefreshListener(contract)
        }
    }

    private fun setupRefreshListener(contract: NotificationCentreFragmentContract) {
        refreshLayout?.setOnRefreshListener(RefreshListener(contract))
    }

    /**
     * Picks emptyStateMessage when listState reports empty and noItemsMessage otherwise; it is
     * called only from the adapter's load-state listener.
     */
    private fun updateEmptyMessage() {
        val centreFragmentContract =
            partial as NotificationCentreFragmentContract
        if (centreFragmentContract.listState.isEmpty) {
            emptyView?.text =
                centreFragmentContract.getString(StringIds.emptyStateMessage)
        } else {
            emptyView?.text =
                centreFragmentContract.getString(CentreStrings.noItemsMessage)
        }
    }


    /**
     * Passes toastMessage and 1 to the host's setSelectedTab; nothing happens when there is no
     * host.
     */
    override fun showToast() {
        ((partial as NotificationCentreFragmentContract).activityHost)?.setSelectedTab(
            CentreStrings.toastMessage,1
        )
    }
}
