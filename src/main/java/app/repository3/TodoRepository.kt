package app.repository3

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.homework.ToDoItemParser
import app.homework.ToDoItemsParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.StateHolder
import app.model.ToDoItemMapper
import app.model.Todos
import app.model2.SortedPageParams
import app.model2.TodoItemSnapshot
import app.web.request.GeneratedTodosRequest
import app.web.request.RemoteSource
import app.web.request.SaveTodoRequest
import app.web.request.TodoDeleteRequest
import app.web.request.TodoRequest
import app.web.request.TodosRequest
import app.web.request.UpdateTodoRequest
import kotlin.jvm.internal.Ref
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.ToDoItemCollectionFilter

/**
 * The student's to-do items: loaded from /api/todos into the per-user database and read back from
 * it, so the list still shows offline. Each load keeps its own freshness time in the shared
 * preferences and refetches after four hours or when a refresh is forced.
 */
class TodoRepository(app: AppEnvironment) : BaseRepository(app), ToDoItemRepository {

    /**
     * Loads the to-do items of one period (the workset) and replaces the stored ones in that
     * period.
     */
    class LoadWorksetTask(server: Server, backgroundActivity: Boolean, private val period: Period, private val studentId: Long, user: User, account: Account, private val repository: TodoRepository, private val databaseId: Long, private val timestamp: Long, private val onlineStatus: SyncState, private val forceRefresh: Boolean, app: AppEnvironment) : NetworkBoundLoad<List<ToDoItem>, Todos>(app, user, account) {
        private val remoteSource: RemoteSource = TodosRequest(server, backgroundActivity, period, studentId)
        private val localSource: JsonParser = ToDoItemsParser()
        private val repositoryName: String = "todos_repository_load"

        override fun getApiService(): JsonParser = localSource

        override fun getCacheKey(): String = repositoryName

        override fun getRouter(): RemoteSource = remoteSource

        override fun convertResponse(response: ApiResponse): Todos {
            return if (response is ItemHolder) {
                Todos(response.items.mapNotNull { it as? ToDoItem })
            } else if (response is ErrorResponse) {
                Todos(emptyList<ToDoItem>()).also { it.error = response.error }
            } else {
                Todos(emptyList<ToDoItem>()).also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        // Refetch when the last update is older than four hours or a refresh is forced
        override fun shouldFetch(data: List<ToDoItem>?): Boolean {
            return repository.app.background.preferences.getLong(worksetKey(databaseId, studentId) + "_${period.startMillis}_${period.endMillis}", 0L) < System.currentTimeMillis() - 14400000L || forceRefresh
        }

        override fun processResponse(item: Todos): RepositoryResult<List<ToDoItem>> {
            val error = item.error
            return if (error == null) {
                // The editor may be null. SettingsSaveTask, which is handed the same arguments
                // that storeLoadedWorksetFor takes, then gets null too, and editor?.apply() below
                // does nothing.
                val editor = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()
                // The period is emptied and refilled in one transaction; the freshness time is
                // written only when that succeeded.
                repository.app.getDatabaseFor(databaseId).runInTransaction(SettingsSaveTask(repository, databaseId, item, studentId, timestamp, editor, period))
                editor?.apply()
                // The success carries the items as the server sent them, not as read back from the
                // store, so it includes any with id 0.
                RepositoryResult.success("ASYNC/${getCacheKey()}/ok", item.todos.filterIsInstance<ToDoItem>())
            } else {
                // The error code is handed on with no data; no editor is made, so no freshness
                // time changes.
                RepositoryResult.error(error, null)
            }
        }

        override fun loadFromStore(): LiveData<List<ToDoItem>> {
            val result = MutableLiveData<List<ToDoItem>>()
            val filter = ToDoItemCollectionFilter()
            // With IGNORE every stored item is shown; otherwise only the offline (OUT_OF_SYNC) or
            // only the synced ones.
            if (onlineStatus != SyncState.IGNORE) {
                filter.isOffline = onlineStatus == SyncState.OUT_OF_SYNC
                filter.isOfflineFilterable = true
            }
            // The query is given a limit of 200 and the period filter below runs on what comes
            // back. A period can therefore show fewer items than it has stored when items outside
            // it fill that limit.
            val params = SortedPageParams().also { it.limit = 200 }
            val items = repository.app.getDatabaseFor(databaseId).reportDao.queryAll(filter, params)
            // Items without a due date belong to every period, as the request asks for them too; a
            // zero bound is open, as the request leaves it out. An item stored without its student
            // (a task ticked on its details, ToDoToggleTask) is of this database's own.
            result.value = items.filter { (studentId == 0L || it.studentId == 0L || it.studentId == studentId) && (it.dueOn == 0L || (period.startMillis == 0L || it.dueOn >= period.startMillis) && (period.endMillis == 0L || it.dueOn <= period.endMillis)) }
            return result
        }

        override fun onFetchFailed() {
        }

        companion object {
            /**
             * Replaces the synced items of the period with the loaded ones. Runs inside the
             * database transaction; the editor is applied by the caller.
             */
            @JvmStatic
            fun storeLoadedWorksetFor(repository: TodoRepository, databaseId: Long, todos: Todos, studentId: Long, timestamp: Long, editor: SharedPreferences.Editor?, period: Period): Any? {
                val dao = repository.app.getDatabaseFor(databaseId).reportDao
                // Offline items are kept: they still wait for their upload.
                val stored = dao.queryAll(ToDoItemCollectionFilter().also { it.isOffline = false; it.isOfflineFilterable = true }, null)
                for (item in stored) {
                    // This is the same student and period test as loadFromStore, so the rows
                    // deleted here are the synced ones that list would show for this period.
                    if ((studentId == 0L || item.studentId == 0L || item.studentId == studentId) && (item.dueOn == 0L || (period.startMillis == 0L || item.dueOn >= period.startMillis) && (period.endMillis == 0L || item.dueOn <= period.endMillis))) {
                        dao.delete(item)
                    }
                }
                for (item in todos.todos.filterIsInstance<ToDoItem>()) {
                    // Items with id 0 were never saved by the server and are not stored.
                    if (item.id != 0L) {
                        // cachedAt is the timestamp passed in, the task's creation time, not the
                        // moment of storing.
                        item.cachedAt = timestamp
                        item.isAllDataLoaded = true
                        dao.save(item)
                        // The single item is marked as never fetched, so its detail loads again.
                        editor?.remove(todoKey(databaseId, item.id))
                    }
                }
                editor?.putLong(worksetKey(databaseId, studentId), timestamp)
                editor?.putLong(worksetKey(databaseId, studentId) + "_${period.startMillis}_${period.endMillis}", timestamp)
                // Always null; the work is done by the writes above.
                return null
            }
        }
    }

    /**
     * Loads one to-do item by its id.
     */
    class LoadSingleTodoTask(server: Server, backgroundActivity: Boolean, private val todoId: Long, private val studentId: Long, user: User, account: Account, private val repository: TodoRepository, private val databaseId: Long, private val timestamp: Long, private val forceRefresh: Boolean, app: AppEnvironment) : NetworkBoundLoad<ToDoItem, ToDoItemMapper>(app, user, account) {
        /**
         * studentId is 0 when the load comes from observeToDoItems.
         */
        private val remoteSource: RemoteSource = TodoRequest(server, backgroundActivity, studentId, todoId)
        private val localSource: JsonParser = ToDoItemParser()
        private val repositoryName: String = "todo_repository_load"
        private val prefKey: String = todoKey(databaseId, todoId)

        override fun getApiService(): JsonParser = localSource

        override fun getCacheKey(): String = repositoryName

        override fun getRouter(): RemoteSource = remoteSource

        override fun convertResponse(response: ApiResponse): ToDoItemMapper = toMapper(response, getCacheKey())

        override fun shouldFetch(data: ToDoItem?): Boolean {
            // Only the time under prefKey and forceRefresh decide; the stored item passed in is
            // not looked at.
            return repository.app.background.preferences.getLong(prefKey, 0L) < System.currentTimeMillis() - 14400000L || forceRefresh
        }

        override fun processResponse(item: ToDoItemMapper): RepositoryResult<ToDoItem> {
            val error = item.error
            return if (error == null) {
                val editor = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)!!.edit()
                val storedAt = Ref.LongRef()
                // CachedSchemeBatchTask is handed the same arguments that the companion's
                // storeLoadedTodoFor takes, with storedAt as its timestamp reference.
                repository.app.getDatabaseFor(databaseId).runInTransaction(CachedSchemeBatchTask(repository, databaseId, item, timestamp, storedAt, editor, prefKey))
                editor.apply()
                // toToDoItem() may give null, so a success can carry no item.
                RepositoryResult.success("ASYNC/${getCacheKey()}/ok", item.toToDoItem())
            } else {
                RepositoryResult.error(error, null)
            }
        }

        override fun loadFromStore(): LiveData<ToDoItem> {
            val result = MutableLiveData<ToDoItem>()
            // The row is read once, when this LiveData is built; later database changes do not
            // reach it.
            result.value = repository.app.getDatabaseFor(databaseId).reportDao.findToDoItem(todoId)
            return result
        }

        override fun onFetchFailed() {
        }

        companion object {
            /**
             * Stores the loaded item and, when it was stored, its freshness time; timestampRef
             * receives that time (0 when nothing was stored).
             */
            @JvmStatic
            fun storeLoadedTodoFor(repository: TodoRepository, databaseId: Long, response: ToDoItemMapper, cachedAt: Long, timestampRef: Ref.LongRef, editor: SharedPreferences.Editor, prefKey: String): Any? {
                val item = response.toToDoItem() ?: return null
                if (item.id != 0L) {
                    item.cachedAt = cachedAt
                    item.isAllDataLoaded = true
                    repository.app.getDatabaseFor(databaseId).reportDao.save(item)
                    timestampRef.element = cachedAt
                    editor.putLong(prefKey, cachedAt)
                }
                return null
            }
        }
    }

    /**
     * Loads the to-do item that an assignment generated for the student (the item behind a task
     * in the list).
     */
    class LoadTodoWithAssignmentTask(server: Server, backgroundActivity: Boolean, private val studentId: Long, private val assignmentId: Long, user: User, account: Account, private val repository: TodoRepository, private val databaseId: Long, private val timestamp: Long, private val forceRefresh: Boolean, app: AppEnvironment) : NetworkBoundLoad<ToDoItem, ToDoItemMapper>(app, user, account) {
        private val remoteSource: RemoteSource = GeneratedTodosRequest(server, backgroundActivity, studentId, assignmentId)
        private val localSource: JsonParser = ToDoItemParser()
        private val repositoryName: String = "todo_repository_load"
        /**
         * Example: student 42 and assignment 9 give 42_9; with database 3, the freshness key is
         * app.smhw.generatedTodoUpdatedMillis_3_42_9.
         */
        private val schemeKey: String = "${studentId}_$assignmentId"
        private val prefKey: String = "app.smhw.generatedTodoUpdatedMillis_${databaseId}_$schemeKey"

        override fun getApiService(): JsonParser = localSource

        override fun getCacheKey(): String = repositoryName

        override fun getRouter(): RemoteSource = remoteSource

        override fun convertResponse(response: ApiResponse): ToDoItemMapper = toMapper(response, getCacheKey())

        override fun shouldFetch(data: ToDoItem?): Boolean {
            // A missing stored item always fetches, and loadFromStore gives null whenever no id
            // has been remembered for the assignment.
            return data == null || repository.app.background.preferences.getLong(prefKey, 0L) < System.currentTimeMillis() - 14400000L || forceRefresh
        }

        override fun processResponse(item: ToDoItemMapper): RepositoryResult<ToDoItem> {
            val error = item.error
            return if (error == null) {
                val editor = repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)!!.edit()
                val storedAt = Ref.LongRef()
                // The arguments follow storeLoadedTodoFor's order: timestamp, the task's creation
                // time, as cachedAt, and the current time as updatedMillis.
                repository.app.getDatabaseFor(databaseId).runInTransaction(CachedSchemeTask(repository, databaseId, item, timestamp, storedAt, editor, schemeKey, prefKey, System.currentTimeMillis()))
                editor.apply()
                RepositoryResult.success("ASYNC/${getCacheKey()}/ok", item.toToDoItem())
            } else {
                RepositoryResult.error(error, null)
            }
        }

        override fun loadFromStore(): LiveData<ToDoItem> {
            val result = MutableLiveData<ToDoItem>()
            // The id is the one storeLoadedTodoFor writes under this key; 0 means none was stored,
            // and the LiveData then holds null.
            val id = repository.app.background.preferences.getLong("app.smhw.generatedTodoId_${databaseId}_$schemeKey", 0L)
            result.value = if (id != 0L) repository.app.getDatabaseFor(databaseId).reportDao.findToDoItem(id) else null
            return result
        }

        override fun onFetchFailed() {
        }

        companion object {
            /**
             * Stores the generated item and remembers its id under the assignment, so the store
             * can find it again; updatedMillis is the time the response arrived.
             */
            @JvmStatic
            fun storeLoadedTodoFor(repository: TodoRepository, databaseId: Long, response: ToDoItemMapper, cachedAt: Long, timestampRef: Ref.LongRef, editor: SharedPreferences.Editor, schemeKey: String, prefKey: String, updatedMillis: Long): Any? {
                val item = response.toToDoItem() ?: return null
                if (item.id != 0L) {
                    item.cachedAt = cachedAt
                    item.isAllDataLoaded = true
                    repository.app.getDatabaseFor(databaseId).reportDao.save(item)
                    // timestampRef gets the reply time here rather than cachedAt, unlike the
                    // single-item store.
                    timestampRef.element = updatedMillis
                    editor.putLong("app.smhw.generatedTodoId_${databaseId}_$schemeKey", item.id)
                    editor.putLong(prefKey, updatedMillis)
                }
                return null
            }
        }
    }

    /**
     * Sends one change of an item (create, update or delete) and stores what the server answers.
     */
    class SendTodoTask(private val remoteSource: RemoteSource, private val parser: JsonParser, private val item: ToDoItem?, private val deletedId: Long, user: User, account: Account, private val repository: TodoRepository, private val databaseId: Long, private val timestamp: Long, app: AppEnvironment) : NetworkBoundLoad<ToDoItem, ToDoItemMapper>(app, user, account) {
        /**
         * A non-zero deletedId makes this a delete: the reply is not parsed and the row with that
         * id is removed. Otherwise the answered item is saved.
         */
        private val repositoryName: String = "todo_repository_save"

        override fun getApiService(): JsonParser = parser

        override fun getCacheKey(): String = repositoryName

        override fun getRouter(): RemoteSource = remoteSource

        override fun convertResponse(response: ApiResponse): ToDoItemMapper {
            // A delete answers without a body.
            if (deletedId != 0L && response !is ErrorResponse) return ToDoItemMapper(null)
            return toMapper(response, getCacheKey())
        }

        /**
         * A send is never answered from the store.
         */
        override fun shouldFetch(data: ToDoItem?): Boolean = true

        override fun processResponse(item: ToDoItemMapper): RepositoryResult<ToDoItem> {
            val error = item.error
            // The item that was sent goes back with the error, and the database is left as it was.
            if (error != null) return RepositoryResult.error(error, this.item)
            val dao = repository.app.getDatabaseFor(databaseId).reportDao
            val saved = item.toToDoItem()
            // A delete removes the row only if it is still stored. A save needs a non-null answer
            // with a non-zero id; otherwise nothing is written.
            repository.app.getDatabaseFor(databaseId).runInTransaction {
                if (deletedId != 0L) {
                    dao.findToDoItem(deletedId)?.let { dao.delete(it) }
                } else if (saved != null && saved.id != 0L) {
                    saved.cachedAt = timestamp
                    saved.isAllDataLoaded = true
                    dao.save(saved)
                }
            }
            // For a delete, saved is null, so the result holds the item read before sending, which
            // can itself be null.
            return RepositoryResult.success("ASYNC/${getCacheKey()}/ok", saved ?: this.item)
        }

        /**
         * Not a database read: the LiveData simply holds the item given to the task.
         */
        override fun loadFromStore(): LiveData<ToDoItem> = MutableLiveData(item)

        override fun onFetchFailed() {
        }
    }

    override fun completeToDoItem(databaseId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, item: ToDoItem): LiveData<*> {
        // An occurrence of a repeating item is sent under its parent task, with its due date
        // naming the occurrence (as the toggle task does).
        val recurring = item.recurringParentTaskId != 0L
        // Example: an occurrence with parent 55, due at 1700, is sent as id 55 with due 1700; a
        // plain item 12 goes as id 12 with no due date.
        val snapshot = TodoItemSnapshot(if (recurring) item.recurringParentTaskId else item.id, item.isCompleted, 0L, null, 0L, -1, -1, null, null, 0L, null, item.studentId, if (recurring) item.dueOn else null)
        return SendTodoTask(UpdateTodoRequest(server, backgroundActivity, snapshot), ToDoItemParser(), item, 0L, user, account, this, databaseId, System.currentTimeMillis(), app).asLiveData()
    }

    override fun observeToDoItems(databaseId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, todoId: Long, forceRefresh: Boolean): LiveData<*> {
        // Student 0 is sent with the request, and the stored item is looked up by its id alone.
        return LoadSingleTodoTask(server, backgroundActivity, todoId, 0L, user, account, this, databaseId, System.currentTimeMillis(), forceRefresh, app).asLiveData()
    }

    override fun saveToDoItem(databaseId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, item: ToDoItem): LiveData<*> {
        return SendTodoTask(SaveTodoRequest(server, backgroundActivity, item), ToDoItemParser(), item, 0L, user, account, this, databaseId, System.currentTimeMillis(), app).asLiveData()
    }

    override fun observeToDoItemsByCourse(databaseId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, studentId: Long, assignmentId: Long?, forceRefresh: Boolean): LiveData<*> {
        // A null assignment id is sent as 0, giving keys such as 42_0.
        return LoadTodoWithAssignmentTask(server, backgroundActivity, studentId, assignmentId ?: 0L, user, account, this, databaseId, System.currentTimeMillis(), forceRefresh, app).asLiveData()
    }

    /**
     * The workset of one period; the two strings are not used by the load.
     */
    override fun saveToDoItemSchedule(databaseId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, title: String?, description: String?, period: Period, studentId: Long, onlineStatus: SyncState, index: Int, forceRefresh: Boolean): LiveData<*> {
        return LoadWorksetTask(server, backgroundActivity, period, studentId, user, account, this, databaseId, System.currentTimeMillis(), onlineStatus, forceRefresh, app).asLiveData()
    }

    override fun deleteToDoItem(databaseId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, todoId: Long): LiveData<*> {
        // The stored row is read first, for its student id and to hand back with the result. An id
        // that is not stored is sent with student 0.
        val item = app.getDatabaseFor(databaseId).reportDao.findToDoItem(todoId)
        return SendTodoTask(TodoDeleteRequest(server, backgroundActivity, item?.studentId ?: 0L, todoId), ToDoItemParser(), item, todoId, user, account, this, databaseId, System.currentTimeMillis(), app).asLiveData()
    }

    companion object {
        private fun worksetKey(databaseId: Long, studentId: Long) = "app.smhw.todosUpdatedMillis_${databaseId}_$studentId"

        private fun todoKey(databaseId: Long, todoId: Long) = "app.smhw.todoUpdatedMillis_${databaseId}_$todoId"

        // The parsed item comes as a StateHolder; an error answer keeps its code.
        private fun toMapper(response: ApiResponse, cacheKey: String): ToDoItemMapper {
            return when (response) {
                is StateHolder -> ToDoItemMapper(response.value as? ToDoItem)
                is ErrorResponse -> ToDoItemMapper(null).also { it.error = response.error }
                else -> ToDoItemMapper(null).also { it.error = "ASYNC/$cacheKey/invalidResponseJson" }
            }
        }
    }
}
