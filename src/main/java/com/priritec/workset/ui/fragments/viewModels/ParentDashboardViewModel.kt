/*
 * Shows one dashboard item per child, built in two stages. initializeRepositories must run before
 * retry reaches a child. retry first publishes every child as loading, then starts one to-do load
 * per child. Each load's first final answer replaces only that child's item and publishes the
 * whole list again. pendingSources holds the loads still running, so the next retry detaches them
 * and their answers cannot land in the new round.
 */
package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.allevik.ParentDashboardItem
import app.format.DateFormats
import app.repository3.ProfileRepository
import app.repository3.RepositoryResult
import app.repository3.SyncState
import app.repository3.ToDoItemRepository
import com.priritec.workset.ui.fragments.contracts.ParentDashboardFragmentContract
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the parent dashboard: one item per child of the signed-in parent, with the counts
 * of the child's tasks due today and tomorrow (and how many of them are completed) and of the
 * overdue ones, from the child's to-do items loaded through the to-do repository. Each item shows
 * loading until its child's list is in, or that the load failed.
 */
@Keep
class ParentDashboardViewModel(private val app: AppEnvironment) :
    BaseFragmentViewModel(app), ParentDashboardFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    private lateinit var profileRepository: ProfileRepository
    private lateinit var todosRepository: ToDoItemRepository

    /**
     * Starts as a MediatorLiveData so retry can add sources to it; after setDataSet with any other
     * kind of LiveData, retry returns at once and publishes nothing.
     */
    private var dataSet: LiveData<RepositoryResult<List<ParentDashboardItem>>> = MediatorLiveData()

    /**
     * Only loads that have not yet given a final answer; a finished load removes itself here.
     */
    private val pendingSources = mutableListOf<LiveData<RepositoryResult<*>?>>()

    override fun initializeRepositories(profileRepository: ProfileRepository, todosRepository: ToDoItemRepository) {
        this.profileRepository = profileRepository
        this.todosRepository = todosRepository
    }

    override fun setDataSet(dataSet: LiveData<RepositoryResult<List<ParentDashboardItem>>>) {
        this.dataSet = dataSet
    }

    override fun getDataSet(): LiveData<RepositoryResult<List<ParentDashboardItem>>> = dataSet

    /**
     * Loads every child's to-do items again; the items are published as each child's list comes in.
     */
    @Suppress("UNCHECKED_CAST")
    override fun retry(forceRefresh: Boolean) {
        val result = dataSet as? MediatorLiveData<RepositoryResult<List<ParentDashboardItem>>> ?: return
        val data = getUserRequestData() ?: return
        // A null child list gives an empty dashboard, and entries that are not User are dropped.
        val children = (app.background.getChildren() ?: emptyList<Any>()).filterIsInstance<User>()
        val items = children.map { child ->
            ParentDashboardItem(Profile().apply { consume(child) }, isTasksLoading = true)
        }.toMutableList()
        // Detached before the new round publishes, so a late answer from an earlier retry cannot
        // overwrite these items.
        pendingSources.forEach { result.removeSource(it) }
        pendingSources.clear()
        // toList hands out a copy, so later changes to items do not alter a list observers already
        // hold.
        result.value = RepositoryResult.success("ASYNC/todos_repository_load/ok", items.toList())
        // The index ties each answer to its child's slot: the second child's answer replaces
        // items[1] only.
        children.forEachIndexed { index, child ->
            val source = todosRepository.saveToDoItemSchedule(
                child.id, data.user, data.account, data.server, false, null, null,
                Period(0L, 0L), child.id, SyncState.IGNORE, 0, forceRefresh
            ) as LiveData<RepositoryResult<*>?>
            pendingSources.add(source)
            result.addSource(source) { loaded ->
                if (loaded == null || loaded.status == RepositoryResult.Status.LOADING) {
                    // Null and LOADING values keep the source attached until a final result
                    // arrives.
                    return@addSource
                }
                // Only the first final answer is used; later emissions from the same load are
                // ignored.
                result.removeSource(source)
                pendingSources.remove(source)
                items[index] = if (loaded.status == RepositoryResult.Status.SUCCESS) {
                    counted(items[index].profile, (loaded.data as? List<*>)?.filterIsInstance<ToDoItem>() ?: emptyList())
                } else {
                    // Any final status other than SUCCESS marks this child's load as failed.
                    ParentDashboardItem(items[index].profile, isTasksLoadFailed = true)
                }
                result.value = RepositoryResult.success("ASYNC/todos_repository_load/ok", items.toList())
            }
        }
    }

    private fun counted(profile: Profile?, todos: List<ToDoItem>): ParentDashboardItem {
        val now = System.currentTimeMillis()
        val today = LongArray(2)
        // today[0] and today[1] are used as the inclusive bounds of the current day; one past
        // today[1] falls in the next day, whose bounds then fill tomorrow.
        DateFormats.fillDayBounds(now, today)
        val tomorrow = LongArray(2)
        DateFormats.fillDayBounds(today[1] + 1, tomorrow)
        val dueToday = todos.filter { it.dueOn in today[0]..today[1] }
        // Completed items stay in both due lists, so each size is the total and the completed
        // counts are subsets.
        val dueTomorrow = todos.filter { it.dueOn in tomorrow[0]..tomorrow[1] }
        // Undated items (dueOn 0) are never overdue.
        val overdue = todos.count { it.dueOn in 1 until today[0] && !it.isCompleted }
        return ParentDashboardItem(
            profile,
            completedTasksDueTodayCount = dueToday.count { it.isCompleted },
            tasksDueTodayCount = dueToday.size,
            completedTasksDueTomorrowCount = dueTomorrow.count { it.isCompleted },
            tasksDueTomorrowCount = dueTomorrow.size,
            overdueTasksCount = overdue
        )
    }
}
