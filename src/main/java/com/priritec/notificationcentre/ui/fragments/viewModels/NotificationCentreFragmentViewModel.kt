/*
 * Connects the notification screen to its repository. Each action method pushes its argument onto
 * a private flow. flatMapLatest maps each flow through repositoryFlow into a LiveData that the
 * screen observes, so a newer push cancels a call of the same kind that is still running. The
 * repository must be set through setNotificationItemsRepository before any pushed value is
 * collected. An action only reaches the repository while its matching LiveData has an active
 * observer.
 */
package com.priritec.notificationcentre.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.repository3.NotificationRepository
import app.repository3.RepositoryResult
import com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The notification centre: the signed-in user's notification items, and marking read, deleting
 * (one item, a grouped item with its related items, or all) through the notification repository.
 * Each action reports its results on its own event.
 */
@Keep
class NotificationCentreFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    NotificationCentreFragmentContract.ViewModel {

    override var dataAccessId = 0L

    /**
     * This is lateinit and is read inside every call lambda, so a value collected before the
     * setter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationItemsRepository: NotificationRepository

    /** The latest retry: whether it is forced, and whether the user pulled to refresh. */
    private val retries = MutableStateFlow<Pair<Boolean, Boolean>?>(null)
    /**
     * The flow starts at null, so nothing loads until the first retry. MutableStateFlow skips a
     * value equal to its current one, so calling retry(false, false) twice in a row loads only
     * once. asLiveData collects only while observed. If collection restarts after the observer has
     * been gone past its timeout, the latest pair replays and the load runs again.
     */
    private val dataSet = retries.filterNotNull().flatMapLatest { (force, isPullToRefresh) ->
        repositoryFlow("notification_items_repository_load") { request ->
            notificationItemsRepository.refreshNotifications(
                request.dataAccessId, request.user, request.account, request.server, false,
                force, isPullToRefresh, viewModelScope
            )
        }
    }.asLiveData()

    /**
     * These shared flows have no replay and no buffer. If nothing is collecting, emit returns at
     * once and the item is lost, so deleteOrHideNotificationItem has no effect unless
     * getNotificationItemDeleteEvent is being observed. If a collector is present, emit waits
     * until the item is taken.
     */
    private val deletes = MutableSharedFlow<NotificationItem>()
    private val deleteEvent = deletes.flatMapLatest { item ->
        repositoryFlow("notification_items_repository_delete") { request ->
            notificationItemsRepository.saveNotification(
                request.dataAccessId, request.user, request.account, request.server, false, item, false
            )
        }
    }.asLiveData()

    private val groupedDeletes = MutableSharedFlow<NotificationItem>()
    private val deleteGroupedEvent = groupedDeletes.flatMapLatest { item ->
        repositoryFlow("notification_items_repository_delete") { request ->
            notificationItemsRepository.updateNotification(
                request.dataAccessId, request.user, request.account, request.server, false, item, false
            )
        }
    }.asLiveData()

    private val marks = MutableSharedFlow<NotificationItem>()
    private val markEvent = marks.flatMapLatest { item ->
        repositoryFlow("notification_items_repository_update") { request ->
            notificationItemsRepository.markNotificationRead(
                request.dataAccessId, request.user, request.account, request.server, false, item
            )
        }
    }.asLiveData()

    private val groupedMarks = MutableSharedFlow<NotificationItem>()
    private val markGroupedEvent = groupedMarks.flatMapLatest { item ->
        repositoryFlow("notification_items_repository_count_update") { request ->
            notificationItemsRepository.deleteNotification(
                request.dataAccessId, request.user, request.account, request.server, false, item
            )
        }
    }.asLiveData()

    /**
     * Unit carries no data, but a shared flow does not merge equal values. Every
     * deleteAllNotificationItems call therefore emits, and a second call cancels a first one that
     * is still running.
     */
    private val deleteAlls = MutableSharedFlow<Unit>()
    private val deleteAllEvent = deleteAlls.flatMapLatest {
        repositoryFlow("notification_items_repository_delete_all") { request ->
            notificationItemsRepository.markAllNotificationsRead(
                request.dataAccessId, request.user, request.account, request.server, false, false
            )
        }
    }.asLiveData()

    override fun getNotificationItemsRepository(): NotificationRepository = notificationItemsRepository

    override fun setNotificationItemsRepository(notificationItemsRepository: NotificationRepository) {
        this.notificationItemsRepository = notificationItemsRepository
    }

    override fun retry(force: Boolean, isPullToRefresh: Boolean) {
        // Assigning a pair that differs from the current one cancels the load started by the
        // earlier pair, through flatMapLatest.
        retries.value = Pair(force, isPullToRefresh)
    }

    override fun deleteOrHideNotificationItem(searchItem: NotificationItem) {
        // This is launched in viewModelScope because emit suspends. The coroutine ends with the
        // view model, so an emit that has not yet been taken is dropped.
        viewModelScope.launch { deletes.emit(searchItem) }
    }

    override fun deleteNotificationGroupedItem(notificationItem: NotificationItem) {
        viewModelScope.launch { groupedDeletes.emit(notificationItem) }
    }

    override fun markNotificationItem(notificationItem: NotificationItem) {
        viewModelScope.launch { marks.emit(notificationItem) }
    }

    override fun markNotificationGroupedItem(notificationItem: NotificationItem) {
        viewModelScope.launch { groupedMarks.emit(notificationItem) }
    }

    override fun deleteAllNotificationItems() {
        viewModelScope.launch { deleteAlls.emit(Unit) }
    }

    override fun getDataSet(): LiveData<*> = dataSet

    override fun getNotificationItemDeleteEvent(): LiveData<*> = deleteEvent

    override fun getNotificationItemDeleteGroupedEvent(): LiveData<*> = deleteGroupedEvent

    override fun getNotificationItemMarkEvent(): LiveData<*> = markEvent

    override fun getNotificationItemMarkGroupedEvent(): LiveData<*> = markGroupedEvent

    override fun getNotificationItemsDeleteAllEvent(): LiveData<*> = deleteAllEvent

    /**
     * Runs one repository call for the signed-in user. The repository answers with the flow of its
     * results (or one result); with nobody signed in, one error result carries the identifier.
     */
    @Suppress("UNCHECKED_CAST")
    private fun repositoryFlow(
        identifier: String,
        call: suspend (UserRequestData) -> Any?
    ): Flow<RepositoryResult<Any?>> = requestRepositoryFlow(identifier) { request ->
        flow {
            // A Flow answer is forwarded whole, and a single RepositoryResult is emitted once. Any
            // other answer, null included, leaves the flow empty, so the event receives nothing.
            // The casts are unchecked, so wrong element types only surface when the results are
            // read.
            when (val answer = call(request)) {
                is Flow<*> -> emitAll(answer as Flow<RepositoryResult<Any?>>)
                is RepositoryResult<*> -> emit(answer as RepositoryResult<Any?>)
            }
        }
    }
}
