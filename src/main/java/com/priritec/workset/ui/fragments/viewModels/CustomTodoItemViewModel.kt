package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.repository3.RepositoryResult
import app.repository3.TodoRepository
import app.model2.TodoItemSnapshot
import app.web.request.UpdateTodoRequest
import app.homework.ToDoItemParser
import com.priritec.workset.ui.fragments.contracts.CustomTodoItemFragmentContract
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.RepeatType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * View model of the custom to-do item screen: the edited item and its linked task loaded through
 * the to-do repository, the repeat types to choose from, and the outcome of saving, updating or
 * deleting the item. A new item is saved as the signed-in student's own.
 */
@Keep
class CustomTodoItemViewModel(private val app: AppEnvironment) :
    BaseFragmentViewModel(app), CustomTodoItemFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    private val todosRepository = TodoRepository(app)

    /** The latest load of one kind: a retry replaces the load before it. */
    private class Latest : MediatorLiveData<RepositoryResult<*>>() {
        private var source: LiveData<*>? = null

        fun load(next: LiveData<*>) {
            source?.let { removeSource(it) }
            source = next
            addSource(next) { value = it as RepositoryResult<*>? }
        }
    }

    /** Loads for the signed-in user; with nobody signed in the result is an error of the identifier. */
    private fun Latest.request(identifier: String, fetch: (UserRequestData) -> LiveData<*>) {
        val data = getUserRequestData()
        load(if (data != null) fetch(data) else MutableLiveData(RepositoryResult.error<Any?>(identifier, null)))
    }

    private val linkedTask = Latest()
    private val todoItem = Latest()
    private val deleteEvent = Latest()
    private val updateEvent = Latest()
    private val upsertEvent = Latest()
    private val repeatTypes = MutableLiveData<List<RepeatType>>()
    private val tasks = MutableLiveData<List<ToDoItem>>()
    private val refresh = MutableLiveData(false)

    override fun getLinkedTask(): LiveData<RepositoryResult<*>> = linkedTask

    override fun getRepeatTypes(): LiveData<List<RepeatType>> = repeatTypes

    override fun getTasks(): LiveData<List<ToDoItem>> = tasks

    override fun getTodoItem(): LiveData<RepositoryResult<*>> = todoItem

    override fun getTodoDeleteEvent(): LiveData<RepositoryResult<*>> = deleteEvent

    override fun getTodoUpdateEvent(): LiveData<RepositoryResult<*>> = updateEvent

    override fun getTodoUpsertEvent(): LiveData<RepositoryResult<*>> = upsertEvent

    override fun getRefresh(): LiveData<Boolean> = refresh

    override fun retry(forceRefresh: Boolean) {
        repeatTypes.value = RepeatType.values().toList()
    }

    /** A new item (id 0) has nothing to load. */
    override fun retryWorksetItem(schoolId: Long, worksetItemId: Long, forceRefresh: Boolean) {
        if (worksetItemId == 0L) return
        todoItem.request("todos_repository_load") { data ->
            todosRepository.observeToDoItems(data.dataAccessId, data.user, data.account, data.server, false, worksetItemId, forceRefresh)
        }
    }

    override fun retryLinkedTask(schoolId: Long, studentId: Long, taskId: Long, forceRefresh: Boolean) {
        linkedTask.request("todos_repository_load") { data ->
            todosRepository.observeToDoItems(data.dataAccessId, data.user, data.account, data.server, false, taskId, forceRefresh)
        }
    }

    override fun delete(todoId: Long) {
        deleteEvent.request("todos_repository_delete") { data ->
            todosRepository.deleteToDoItem(data.dataAccessId, data.user, data.account, data.server, false, todoId)
        }
    }

    /** An existing item is sent as an update of its record (its completion is left as it is). */
    override fun update(todoItem: ToDoItem) {
        updateEvent.request("todos_repository_save") { data ->
            todoItem.studentId = data.user.id
            TodoRepository.SendTodoTask(UpdateTodoRequest(data.server, false, TodoItemSnapshot.fromTodoItem(todoItem)),
                ToDoItemParser(), todoItem, 0L, data.user, data.account, todosRepository, data.dataAccessId,
                System.currentTimeMillis(), app).asLiveData()
        }
    }

    override fun upsert(todoItem: ToDoItem) {
        upsertEvent.request("todos_repository_save") { data ->
            todoItem.studentId = data.user.id
            todosRepository.saveToDoItem(data.dataAccessId, data.user, data.account, data.server, false, todoItem)
        }
    }
}
