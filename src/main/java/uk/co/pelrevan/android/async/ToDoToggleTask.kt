/*
 * Sends a to-do item's completion state to the server in the background and brings the local
 * database in line with the outcome. process builds a snapshot from the held item and sends it
 * through sendWebRequest. On a connection-type failure it saves the item flagged offline; on any
 * other failure it flips isCompleted back; on success it inserts a copy under the id read from the
 * response. The chosen item goes into a Bundle on mResult for the caller. The fields are written
 * to a Parcel and read back in the same order, so the task can be recreated.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import json.JsonUtils as JsonParser
import app.homework.ToDoItemParser
import app.model2.TodoItemSnapshot
import app.web.request.UpdateTodoRequest
import app.model.StateHolder
import app.model.ToDoItemMapper
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.RepeatType
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.ToDoItemCollectionFilter
import java.io.IOException
import java.sql.SQLException

class ToDoToggleTask : AsyncOperation {

    private var mUser: User? = null
    private var mAccount: Account? = null
    private var mServer: Server? = null
    /**
     * A val, so it is set only in the constructors; it is passed to UpdateTodoRequest and
     * parcelled as 1 or 0.
     */
    private val mBackgroundMode: Boolean
    private var mToDoItem: ToDoItem? = null
    private var mStudentId: Long = 0
    /**
     * Holds the outcome code and its Bundle; getResult reads it back, including the failure code
     * checked after a null response.
     */
    private var mResult: Result? = null

    override fun getRequestId(): String {
        return REQUEST_ID
    }

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean, toDoItem: ToDoItem?, studentId: Long) {
        mUser = user
        mAccount = account
        mServer = server
        mBackgroundMode = backgroundMode
        mToDoItem = toDoItem
        mStudentId = studentId
    }

    override fun process(background: BackgroundContext) {
        val server = mServer
        val user = mUser
        // Without a server or user the task ends through onComplete, and no Result is set.
        if (server == null || user == null)
            return onComplete(background, this)

        val toDoItem = mToDoItem
        val studentId = mStudentId

        // An id of 0 is treated as an invalid request, so nothing is sent.
        if (toDoItem == null || toDoItem.id == 0L) {
            mResult = Result("ASYNC/default/invalidRequestJson")
            return background.onAsyncComplete(this)
        } else {
            // For a recurring instance, the parent id plus the instance's due date is sent: parent
            // 40 and id 77 give taskId 40 with dueOn, while a plain item with id 77 gives taskId
            // 77 and no due date.
            val taskId = if (toDoItem.recurringParentTaskId != 0L)
                toDoItem.recurringParentTaskId
            else
                toDoItem.id
            val dueDate = if (toDoItem.recurringParentTaskId != 0L)
                toDoItem.dueOn
            else
                null
            // Only the task id, completion flag, studentId and dueDate come from the item; the
            // other arguments are fixed 0, null or -1.
            val todoSnapshot = TodoItemSnapshot(
                    taskId,
                    toDoItem.isCompleted,
                    0L,
                    null,
                    0L,
                    -1,
                    -1,
                    null,
                    null,
                    0L,
                    null,
                    studentId,
                    dueDate
            )

            val request = UpdateTodoRequest(server, mBackgroundMode, todoSnapshot)
            // A null response means the request failed; the kind of failure is then read from the
            // current Result.
            val httpResponse = sendWebRequest(background, request, mAccount, user)

            if (httpResponse == null) {
                val output = getResult()
                val result = Bundle()

                // The checks ignore case; a null Result fails all four and falls to the undo
                // branch.
                if (output?.result.equals("ASYNC/default/webConnectionError", true)
                        || output?.result.equals("ASYNC/default/webNoConnection", true)
                        || output?.result.equals("ASYNC/default/webNoRoaming", true)
                        || output?.result.equals("ASYNC/default/webError", true)) {
                    // Store for offline processing
                    try {
                        // The upload flag is set only when the item is not already offline; an
                        // item that is already offline is just saved again.
                        if (!toDoItem.isOffline) {
                            val preferences = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                            val editor = preferences?.edit()
                            editor?.putBoolean("access_offline_workset_upload", true)
                            editor?.apply()
                        }

                        storeOffline(background.getDatabase(user.id), toDoItem)
                        background.accountObserver().notifyChanged()
                        this.mResult = Result("ASYNC/toDoToggle/storedOffline")
                        result.putParcelable(ToDoItem::class.java.name, toDoItem)
                        this.mResult?.data = result
                    } catch (exException: IOException) {
                        exException.printStackTrace()
                    }

                } else {
                    // The server did not accept the change, so the local toggle is undone
                    toDoItem.isCompleted = !toDoItem.isCompleted
                    // If there is no Result, the Bundle is dropped, because of the safe call.
                    result.putParcelable(ToDoItem::class.java.name, toDoItem)
                    output?.data = result
                }
                background.onAsyncComplete(this)
            } else {
                // The local id is kept unless the body parses into a StateHolder whose mapped item
                // is non-null.
                var id = toDoItem.id
                val toDoItemParser = ToDoItemParser()
                val response = JsonParser.parseObject(httpResponse.getBody())
                if (response != null) {
                    val responseObject = toDoItemParser.parse(response)
                    if (responseObject is StateHolder) {
                        val item = ToDoItemMapper(responseObject.value as ToDoItem).toToDoItem()
                        if (item != null)
                            id = item.id
                    }
                }

                val dao = background.getDatabase(user.id).getReportDao()

                // isCompleted and isOffline are set after consume, so these values hold whatever
                // consume copies.
                val item = ToDoItem()
                item.id = id
                item.consume(toDoItem)
                item.isCompleted = toDoItem.isCompleted
                item.isOffline = false

                try {
                    // For repeating items with a parent, the stored sibling rows matching the
                    // parent id are saved again before the insert. A SQLException there is only
                    // printed, so the insert still runs.
                    if (toDoItem.repeatType != null && toDoItem.repeatType != RepeatType.Never && toDoItem.recurringParentTaskId != 0L) {
                        val filter = ToDoItemCollectionFilter()
                        filter.recurringParentTaskId = toDoItem.recurringParentTaskId
                        try {
                            val existingItems = dao.queryAll(filter, null)
                            for (existing in existingItems) {
                                dao.save(existing)
                            }
                        } catch (exSQLException: SQLException) {
                            exSQLException.printStackTrace()
                        }

                    }
                    dao.insert(item)
                } catch (exRuntimeCustom: RuntimeException) {
                    // Failures from the DAO are reported with the item's fields logged; the task
                    // still goes on and reports ok.
                    background.getAnalytics().reportError(exRuntimeCustom)
                    background.getAnalytics().logEvent(
                            5, "${ToDoToggleTask::class.java.name}.process",
                            "Model info: id ${item.id},is_completed${item.isCompleted},title${item.title},desc${item.desc},type${item.type},due_on${item.dueOn},cached_at${item.cachedAt},class_task_id${item.classTaskId},student_id${item.studentId},class_group_name${item.classGroupName},teacher_id${item.teacherId},teacher_name${item.teacherName},subject${item.subject}")
                }

                background.accountObserver().notifyChanged()

                // Set even when the insert threw, since the server had already accepted the
                // change.
                this.mResult = Result("ASYNC/toDoToggle/ok")
                val result = Bundle()
                result.putParcelable(ToDoItem::class.java.name, item)
                this.mResult?.data = result
                background.onAsyncComplete(this)
            }
        }
    }

    fun storeOffline(daoProvider: AppDatabase, model: ToDoItem) {
        val dao = daoProvider.getReportDao()
        model.isOffline = true
        model.isAllDataLoaded = true
        dao.insert(model)
    }

    /**
     * The write order must match the read order in the private Parcel constructor, after the
     * parent's own state.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.mUser, 0)
        dest.writeParcelable(this.mAccount, 0)
        dest.writeParcelable(this.mServer, 0)
        dest.writeInt(if (this.mBackgroundMode) 1 else 0)
        dest.writeParcelable(this.mToDoItem, 0)
        dest.writeLong(this.mStudentId)
        dest.writeParcelable(this.mResult, 0)
    }

    override fun getResult(): Result? {
        return mResult
    }

    /**
     * There are no setters for mBackgroundMode or mStudentId; those two fields come only from a
     * constructor or a Parcel.
     */
    fun setAccount(mAccount: Account?) {
        this.mAccount = mAccount
    }

    override fun setResult(mResult: Result?) {
        this.mResult = mResult
    }

    fun setServer(mServer: Server?) {
        this.mServer = mServer
    }

    fun setToDoItem(mToDoItem: ToDoItem?) {
        this.mToDoItem = mToDoItem
    }

    fun setUser(mUser: User?) {
        this.mUser = mUser
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        this.mUser = `in`.readParcelable(User::class.java.classLoader)
        this.mAccount = `in`.readParcelable(Account::class.java.classLoader)
        this.mServer = `in`.readParcelable(Server::class.java.classLoader)
        this.mBackgroundMode = `in`.readInt() == 1
        this.mToDoItem = `in`.readParcelable(ToDoItem::class.java.classLoader)
        this.mStudentId = `in`.readLong()
        this.mResult = `in`.readParcelable<Result>(Result::class.java.classLoader)
    }

    companion object {
        const val CONTROLLER_NAME = "api"
        const val ACTION_NAME = "todos"

        /**
         * Returned by getRequestId to identify this kind of task.
         */
        const val REQUEST_ID = "toDoToggle"

        /**
         * JvmField makes CREATOR a static field, which the Parcelable mechanism looks up to
         * rebuild tasks through the private constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ToDoToggleTask> = object : Parcelable.Creator<ToDoToggleTask> {

            override fun createFromParcel(source: Parcel): ToDoToggleTask {
                return ToDoToggleTask(source)
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed arrays.
            override fun newArray(size: Int): Array<ToDoToggleTask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
