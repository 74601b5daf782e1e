package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import app.homework.ToDoItemsParser
import app.model.ItemHolder
import app.web.request.TodosRequest
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserType

/**
 * The workset (the user's to-do items, for a parent each child's) fetched from the server and
 * cached in that user's database. Items still waiting for their upload (offline) are kept; every
 * synced item of the workset is replaced. Each fetched list stamps
 * "app.smhw.worksetUpdatedMillis_<id>" (the user's id, or the child's for a parent).
 */
class ClassTaskCollectionTask : AsyncOperation {
    private var user: User? = null
    private var account: Account? = null
    private var server: Server? = null
    private var backgroundMode: Boolean = false
    /**
     * Set only through setAutoSync and carried through the Parcel; process does not read it.
     */
    private var autoSync: Boolean = false

    /**
     * Keeps its earlier value (null unless restored or set) when a request or parse ends the run
     * early. Otherwise process sets it to the ok result or the database-failure result.
     */
    private var result: Result? = null

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean) : super() {
        this.user = user
        this.account = account
        this.server = server
        this.backgroundMode = backgroundMode
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        user = parcel.readParcelable(User::class.java.classLoader)
        account = parcel.readParcelable(Account::class.java.classLoader)
        server = parcel.readParcelable(Server::class.java.classLoader)
        // Booleans travel as ints, so 1 reads as true and any other value reads as false.
        backgroundMode = parcel.readInt() == 1
        autoSync = parcel.readInt() == 1
        result = parcel.readParcelable(Result::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(user, 0)
        dest.writeParcelable(account, 0)
        dest.writeParcelable(server, 0)
        dest.writeInt(if (backgroundMode) 1 else 0)
        dest.writeInt(if (autoSync) 1 else 0)
        dest.writeParcelable(result, 0)
    }

    /**
     * Every instance returns the same constant, so all workset fetches share one request id.
     */
    override fun getRequestId(): String = REQUEST_ID

    override fun getPriority(): Int = 1

    /**
     * Only another workset fetch is approved for joining; any other operation is left alone here.
     */
    override fun join(operation: SyncOperation) {
        if (operation is ClassTaskCollectionTask) {
            approveJoin(operation)
        }
    }

    fun setAutoSync(autoSync: Boolean) {
        this.autoSync = autoSync
    }

    override fun getResult(): Result? = result

    override fun setResult(result: Result?) {
        this.result = result
    }

    override fun process(background: BackgroundContext) {
        // One timestamp for the whole run: each stored item's cachedAt and each preference stamp
        // get this same value.
        val processingMillis = System.currentTimeMillis()
        val server = this.server
        val user = this.user
        // Without a server or a user there is nothing to fetch, so the run completes with result
        // unchanged.
        if (server == null || user == null) {
            onComplete(background, this)
            return
        }

        // A parent's workset is each child's; everyone else's is their own (student id 0).
        val studentIds: List<Long> = if (user.type.equals(UserType.PARENT.code, true)) user.studentIds else listOf(0L)

        // Insertion order follows studentIds, so the database and preference writes come in that
        // order. A parent with no student ids leaves this empty, which writes nothing and still
        // ends with the ok result.
        val fetched = LinkedHashMap<Long, List<ToDoItem>>()
        for (studentId in studentIds) {
            val request = TodosRequest(server, backgroundMode, Period(0L, 0L), studentId)
            // A null response ends the run before anything is written, and lists already fetched
            // for earlier students are dropped with it.
            val response = sendWebRequest(background, request, account, user) ?: run {
                onComplete(background, this)
                return
            }
            val parsed = parseResponse(background, ToDoItemsParser(), response)
            if (parsed !is ItemHolder) {
                onComplete(background, this)
                return
            }
            fetched[studentId] = parsed.items.filterIsInstance<ToDoItem>()
        }

        val database = background.getDatabase(user.id)
        val dao = database.reportDao
        try {
            // The deletes and inserts commit together. An exception rolls the whole rewrite back
            // and is handled by the catch below, which skips the preference stamps.
            database.runInTransaction {
                for ((studentId, items) in fetched) {
                    for (stored in dao.all.filterIsInstance<ToDoItem>()) {
                        // Student id 0 clears every synced item, while a parent's pass for one
                        // child clears only that child's items; offline items are never deleted
                        // here.
                        if (!stored.isOffline && (studentId == 0L || stored.studentId == studentId)) {
                            dao.delete(stored)
                        }
                    }
                    for (item in items) {
                        // Items without a server id are not stored.
                        if (item.id == 0L) continue
                        item.cachedAt = processingMillis
                        dao.insert(item)
                    }
                }
                // The transaction body returns null as its value.
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = Result("ASYNC/default/ormAccessRejection")
            onComplete(background, this)
            return
        }

        // With no preferences object the stamps are skipped, but the ok result is still set.
        val editor = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()
        for (studentId in fetched.keys) {
            // For example, a student with id 42 stamps worksetUpdatedMillis_42, and a parent's
            // child with id 7 stamps worksetUpdatedMillis_7.
            editor?.putLong("app.smhw.worksetUpdatedMillis_" + (if (studentId == 0L) user.id else studentId), processingMillis)
        }
        editor?.apply()
        result = Result("ASYNC/$REQUEST_ID/ok")
        onComplete(background, this)
    }

    companion object {
        const val REQUEST_ID = "class_task_collection"

        /**
         * Parcelable uses this to rebuild a task through the private Parcel constructor, reading
         * in the order writeToParcel wrote.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ClassTaskCollectionTask> = object : Parcelable.Creator<ClassTaskCollectionTask> {
            override fun createFromParcel(source: Parcel): ClassTaskCollectionTask = ClassTaskCollectionTask(source)

            override fun newArray(size: Int): Array<ClassTaskCollectionTask?> = arrayOfNulls(size)
        }
    }
}
