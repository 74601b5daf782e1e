package com.priritec.workset.ui.fragments.viewModels

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import android.AppEnvironment
import app.repository3.AssignmentRepository
import app.repository3.AssignmentsAggregate
import app.repository3.RepositoryResult
import app.repository3.SyncState
import app.repository3.ToDoItemRepository
import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract
import java.util.Date
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * View model of the workset (to-do) list: the to-do items of the data access id (the student, or
 * the child a parent looks at) for one period, loaded through the to-do repository, and the
 * profile of that user.
 */
@Keep
class DefaultWorksetFragmentViewModel(private val app: AppEnvironment) :
    BaseFragmentViewModel(app), WorksetFragmentContract.ViewModel {

    /**
     * initializeRepositories() must be called before retry(), or reading this lateinit property
     * throws.
     */
    private lateinit var todosRepository: ToDoItemRepository

    /**
     * Set for a teacher's list: the list then holds the teacher's tasks (assignments) of the
     * period instead of to-do items.
     */
    private var assignmentsRepository: AssignmentRepository? = null

    override var dataAccessId: Long = 0

    private var profileAccessId: Long = 0

    private class WorksetRequest(
        val from: Date,
        val to: Date,
        val submissionType: String?,
        val syncState: SyncState,
        val forceRefresh: Boolean
    )

    private val request = MutableLiveData<WorksetRequest>()

    /**
     * Nothing loads until retry() sets a request; each request replaces the load before it.
     */
    private val dataSet: LiveData<RepositoryResult<List<Parcelable>>> = request.switchMap {
        loadWorkset(it)
    }

    private val profile = MutableLiveData<RepositoryResult<Profile>>()

    private val openedError = MutableLiveData<String>()

    fun initializeRepositories(todosRepository: ToDoItemRepository) {
        this.todosRepository = todosRepository
    }

    fun initializeRepositories(assignmentsRepository: AssignmentRepository) {
        this.assignmentsRepository = assignmentsRepository
    }

    /** The tasks the teacher (the data access id) set, due in the period (a zero bound is open). */
    @Suppress("UNCHECKED_CAST")
    private fun loadAssignments(repository: AssignmentRepository, load: WorksetRequest): LiveData<RepositoryResult<List<Parcelable>>> =
        requestRepositoryLiveData("assignments_repository_load") { data ->
            (repository.saveAssignment(
                data.dataAccessId, data.user, data.account, data.server, false, load.submissionType, 0L,
                load.from, load.to, data.dataAccessId, 0L, 0L, load.syncState, 200, load.forceRefresh
            ) as LiveData<RepositoryResult<AssignmentsAggregate>>).map { result ->
                result.map(
                    loading = { (it as AssignmentsAggregate?)?.assignments },
                    error = { (it as AssignmentsAggregate?)?.assignments },
                    success = { (it as AssignmentsAggregate?)?.assignments }
                ) as RepositoryResult<List<Parcelable>>
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun loadWorkset(load: WorksetRequest): LiveData<RepositoryResult<List<Parcelable>>> =
        assignmentsRepository?.let { loadAssignments(it, load) } ?: requestRepositoryLiveData("todos_repository_load") { data ->
            todosRepository.saveToDoItemSchedule(
                data.dataAccessId, data.user, data.account, data.server, false, null, null,
                Period(load.from.time, load.to.time), data.dataAccessId, load.syncState, 0,
                load.forceRefresh
            ) as LiveData<RepositoryResult<List<Parcelable>>>
        }.map { result ->
            // The submission type narrows the list to the items of that type.
            val type = load.submissionType ?: return@map result
            result.map(
                loading = { list -> (list as List<*>?)?.filterOfType(type) },
                error = { list -> (list as List<*>?)?.filterOfType(type) },
                success = { list -> (list as List<*>?)?.filterOfType(type) }
            ) as RepositoryResult<List<Parcelable>>
        }

    private fun List<*>.filterOfType(type: String) =
        filterIsInstance<ToDoItem>().filter { it.submissionType == type }

    override fun dataUpdateTimestamp(dataAccessId: Long): LiveData<Long> {
        return MutableLiveData(
            app.background.preferences.getLong("app.smhw.todosUpdatedMillis_${dataAccessId}_$dataAccessId", 0L)
        )
    }

    override fun data(
        accountId: Long,
        limit: Int,
        searchQuery: String?,
        schoolId: Long,
        teacherId: Long,
        classGroupId: Long,
        fromTime: Long,
        toTime: Long
    ): LiveData<List<Parcelable>> {
        dataAccessId = accountId
        retry(Date(fromTime), Date(toTime), null, 0, teacherId, classGroupId, schoolId,
            FragmentViewModel.SyncState.IGNORE, false)
        return dataSet.map { result ->
            // A zero limit lists every item; the search text matches titles in any case.
            val items = (result.data ?: emptyList()).filter {
                searchQuery.isNullOrEmpty() ||
                    (it as? ToDoItem)?.title?.contains(searchQuery, ignoreCase = true) == true
            }
            if (limit > 0) items.take(limit) else items
        }
    }

    /**
     * Sends the item's completion state; the stored item follows the server's answer.
     */
    override fun update(dataAccessId: Long, dataItem: Parcelable) {
        val item = dataItem as? ToDoItem ?: return
        val data = getUserRequestData() ?: return
        val sent = todosRepository.completeToDoItem(dataAccessId, data.user, data.account, data.server, false, item)
        observeErrors(sent)
    }

    /**
     * Loads the opened item again; a failure is reported through dataItemOpenedError.
     */
    override fun dataItemOpened(dataAccessId: Long, dataItem: Parcelable, shouldShowDetails: Boolean) {
        val item = dataItem as? ToDoItem ?: return
        val data = getUserRequestData() ?: return
        observeErrors(todosRepository.observeToDoItems(dataAccessId, data.user, data.account, data.server, false, item.id, shouldShowDetails))
    }

    /**
     * The request runs while it is observed, so it is observed until its first final result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun observeErrors(source: LiveData<*>) {
        (source as LiveData<Any?>).observeForever(object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                val result = value as? RepositoryResult<*> ?: return
                if (result.status != RepositoryResult.Status.LOADING) {
                    source.removeObserver(this)
                    if (result.status == RepositoryResult.Status.ERROR) {
                        openedError.value = result.resultCode
                    }
                }
            }
        })
    }

    override fun dataItemOpenedError(): LiveData<String> = openedError

    override fun getDataSet(): LiveData<RepositoryResult<List<Parcelable>>> = dataSet

    override fun getProfile(): LiveData<RepositoryResult<Profile>> = profile

    /**
     * The profile comes from the signed-in user's profiles; an unknown id gives an error result.
     */
    override fun setProfileAccessId(profileAccessId: Long) {
        this.profileAccessId = profileAccessId
        val found = app.background.getProfileById(profileAccessId)
        profile.value = if (found != null) RepositoryResult.success(data = found)
        else RepositoryResult.error("profile_repository_load", null)
    }

    override fun retry(
        from: Date,
        to: Date,
        submissionType: String?,
        offset: Int,
        teacherId: Long,
        classGroupId: Long,
        schoolId: Long,
        syncState: FragmentViewModel.SyncState,
        cancelRefresh: Boolean
    ) {
        request.value = WorksetRequest(from, to, submissionType, SyncState.valueOf(syncState.name), cancelRefresh)
    }
}
