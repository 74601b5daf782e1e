package com.priritec.workset.ui.fragments.appViews

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemFactory
import adapter2.FilterableAdapter
import app.adapters.viewtypes.BaseViewTypeFactory
import app.allevik.ParentDashboardItem
import app.factories2.DocumentPresenterFactory
import app.factories2.LinkPresenterFactory
import app.factories2.NotePresenterFactory
import app.factories2.ResourcePresenterFactory
import app.factories2.TaskPresenterFactory
import app.notification.NotificationData
import app.screen.WorksetTeacherView
import app.ui.listeners4.SubmitPullToRefreshListener
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import app.workset.models.ProfileListItem
import screens.ParentDashboardView
import submission.ui.StudentViewHolder
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The parent dashboard's view: a refreshable list with a row per child (StudentViewHolder), whose
 * parts open the child's tasks, and the banner title above it.
 */
class DefaultParentDashboardFragmentAppView(
    private val fragment: WorksetTeacherView,
    inflater: LayoutInflater,
    container: ViewGroup?
) : ParentDashboardView {

    private val root: View = inflater.inflate(R.layout.parent_dashboard, container, false)
    private val refreshView: SwitchableSwipeRefreshLayout = root.findViewById(R.id.parent_dashboard_refresh)
    private val listView: RecyclerView = root.findViewById(R.id.parent_dashboard_list)
    private val titleView: TextView = root.findViewById(R.id.parent_dashboard_title)
    private val messenger: ViewMessenger = SnackbarPresenter()

    /** The rows shown, one per child, in the order of the dashboard's items. */
    private var rows: MutableList<Any> = mutableListOf()

    init {
        listView.layoutManager = LinearLayoutManager(root.context)
    }

    override fun registerCallbacks() {
        refreshView.setOnRefreshListener(SubmitPullToRefreshListener(fragment))
    }

    override fun updateLayout() {
        listView.requestLayout()
    }

    /**
     * A row keeps whether it is expanded across reloads of the same child.
     */
    override fun showList(items: List<*>) {
        val expanded = rows.filterIsInstance<ProfileListItem>().associate { it.getId() to it.isExpanded }
        rows = items.filterIsInstance<ParentDashboardItem>().mapIndexed { index, item ->
            ProfileListItem(
                item.profile, item.completedTasksDueTodayCount, item.completedTasksDueTomorrowCount,
                item.tasksDueTodayCount, item.tasksDueTomorrowCount, item.overdueTasksCount,
                item.isTasksLoading, item.isTasksLoadFailed,
                expanded[item.profile?.id ?: 0L] ?: true, index
            )
        }.toMutableList()
        val adapter = FilterableAdapter(root.context, R.layout.parent_dashboard_student, rows)
        adapter.setViewTypeProvider(StudentRowType())
        adapter.setItemModels(listOf(
            TaskPresenterFactory(fragment),
            LinkPresenterFactory(fragment),
            NotePresenterFactory(fragment),
            ResourcePresenterFactory(fragment),
            DocumentPresenterFactory(fragment)
        ))
        listView.adapter = adapter
        refreshView.isRefreshing = false
    }

    /** The refresh has been handled: the spinner stops. */
    override fun onRefreshed() {
        refreshView.isRefreshing = false
    }

    override fun onLoaded() {
        listView.adapter?.notifyDataSetChanged()
    }

    /** The row of the child with this id is drawn again (expanded or collapsed). */
    override fun showItem(id: Long, animate: Boolean) {
        val position = rows.indexOfFirst { it is ProfileListItem && it.getId() == id }
        if (position >= 0) {
            listView.adapter?.notifyItemChanged(position)
        }
    }

    override fun onRestoreState(state: Bundle?) {
    }

    override fun getRefreshLayout(): SwitchableSwipeRefreshLayout = refreshView

    override fun getRecyclerView(): RecyclerView = listView

    /** The banner's title shows above the list while the banner is on. */
    override fun setStrategy(notificationData: NotificationData?) {
        val title = notificationData?.title
        if (notificationData != null && notificationData.isSilent && !title.isNullOrEmpty()) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
    }

    override fun getTitleView(): TextView = titleView

    override fun getController(): ViewMessenger = messenger

    override fun getRootView(): View = root

    override fun showProgress() {
        refreshView.isRefreshing = true
    }

    override fun hideProgress() {
        refreshView.isRefreshing = false
    }

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    // The view follows the host fragment's lifecycle.
    override val lifecycle: Lifecycle
        get() = (fragment as LifecycleOwner).lifecycle

    /**
     * One row type: a child, with the click factories in the order StudentViewHolder takes them
     * (profile, tasks, due today, due tomorrow, overdue).
     */
    private class StudentRowType : BaseViewTypeFactory() {
        override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder =
            StudentViewHolder(itemView, factory.getOrNull(0), factory.getOrNull(1), factory.getOrNull(2),
                factory.getOrNull(3), factory.getOrNull(4))

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
        }
    }
}
