/*
 * Fetches the document file list for a folder selection, caches it in the user's database and
 * records in shared preferences when the folder was loaded. process stamps processingMillis and
 * then calls loadHistory, which does the network fetch and replaces the cached rows. Preference
 * flags are written only when the result string is ok, loadMore or noData. A selection that is
 * neither null nor reset skips the fetch and reports ok straight away. The Parcelable methods
 * carry the state and must keep the same field order.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.model2.FolderSelection
import app.homework.DocumentFilesResponse as DocumentFileParser
import app.web.request.DocumentFileList
import app.model.ItemHolder
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import java.sql.SQLException
import java.util.concurrent.Callable

class DocumentFileCollectionRequest : AsyncOperation {

    private val user: User?
    private val account: Account?
    private val server: Server?
    private val backgroundMode: Boolean
    private val filter: FolderSelection?

    private var result: Result? = null
    /**
     * Set once at the start of process, so every cached row and the stored access time share one
     * timestamp.
     */
    private var processingMillis: Long = 0
    /**
     * Set only from a parcel; while it is false, a successful process marks the folder's auto
     * pull-to-refresh as performed.
     */
    private var autoSync: Boolean = false

    override fun getRequestId(): String = REQUEST_ID

    override fun getResult(): Result? {
        return result
    }

    override fun setResult(result: Result?) {
        this.result = result
    }

    constructor(
        user: User?,
        account: Account?,
        server: Server?,
        backgroundMode: Boolean,
        filter: FolderSelection?
    ) {
        this.user = user
        this.account = account
        this.server = server
        this.backgroundMode = backgroundMode
        this.filter = filter
    }

    /**
     * Must mirror the field order of writeToParcel, including autoSync, which the public
     * constructor never sets.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        this.user = `in`.readParcelable<Parcelable>(User::class.java.classLoader) as User?
        this.account = `in`.readParcelable<Parcelable>(Account::class.java.classLoader) as Account?
        this.server = `in`.readParcelable<Parcelable>(Server::class.java.classLoader) as Server?
        this.backgroundMode = `in`.readInt() == 1
        this.filter = `in`.readParcelable<Parcelable>(FolderSelection::class.java.classLoader) as FolderSelection?
        this.autoSync = `in`.readInt() == 1
        this.result = `in`.readParcelable<Parcelable>(Result::class.java.classLoader) as Result?
    }

    /**
     * Returns the result for process to store. A null or reset filter fetches from the server; any
     * other filter returns ok without sending a request.
     */
    private fun loadHistory(
        background: BackgroundContext,
        server: Server,
        user: User,
        filter: FolderSelection?
    ): Result? {
        if (filter != null && !filter.isReset)
        {
            return Result("ASYNC/document_file_collection/ok")
        }

        // With no response, the result already held is returned instead of a new one.
        val response =
            sendWebRequest(
                background,
                DocumentFileList(server, backgroundMode, filter),
                account,
                this.user
            )
                ?: return getResult()

        val parsedResponse = parseResponse(background, DocumentFileParser(), response)

        if (parsedResponse is ItemHolder) {
            val items = parsedResponse.items

            // An empty list reports noData and leaves the cache untouched.
            if (items.isEmpty())
            {
                return Result("ASYNC/document_file_collection/noData")
            }

            // Keeps only DocumentFile items; items of any other type in the response are dropped.
            val holder = arrayListOf<DocumentFile>()
            for (item in items) {
                if (item is DocumentFile) {
                    holder.add(item)
                }
            }

            val accessMillis = processingMillis
            val dao = background.getDatabase(user.id).getFilterDao()
            try {
                // Replace the cached files matching the filter within a single transaction
                background.getDatabase(user.id).runInTransaction(Callable {
                    // With no filter nothing is deleted, so the fetched rows are added alongside
                    // the existing ones.
                    if (filter != null) {
                        dao.deleteWhere(filter)
                    }

                    for (homework in holder) {
                        // Rows with id 0 are not cached.
                        if (homework != null && homework.id != 0L) {
                            homework.cachedAt = accessMillis
                            dao.insert(homework)
                        }
                    }
                    null
                })
            } catch (e: SQLException) {
                e.printStackTrace()
                return Result("ASYNC/default/ormAccessRejection")
            } catch (e: Exception) {
                e.printStackTrace()
                return Result("ASYNC/default/ormAccessRejection")
            }

            return Result("ASYNC/document_file_collection/ok")

        }

        // A response that does not parse to an ItemHolder returns the result already held.
        return getResult()
    }

    override fun join(op: SyncOperation) {
        // Only requests of this same type are joined; any other operation is ignored.
        if (op is DocumentFileCollectionRequest) {
            approveJoin(op)
        }
    }

    override fun process(background: BackgroundContext) {
        processingMillis = System.currentTimeMillis()
        val server = this.server
        val user = this.user
        val filter = this.filter
        // Without a server or a user nothing is fetched, and the operation completes with its
        // current result.
        if (server != null && user != null)
        {
            result = loadHistory(background, server, user, filter)

            val context = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            val prefsEditor = context?.edit()
            // Any other result skips both preference writes, so the stored access time stays as it
            // was.
            if (this.result?.result == "ASYNC/document_file_collection/ok" ||
                this.result?.result == "ASYNC/document_file_collection/loadMore" ||
                this.result?.result == "ASYNC/document_file_collection/noData")
            {
                if (!autoSync) {
                    // One key per folder: folder id 12 gives folderAutoPullToRefreshPerformed_12,
                    // and a missing folder gives the suffix null.
                    val myDriveContext = background.getSharedPreferences("app.satchelcontainer.myDrive", Context.MODE_PRIVATE)
                    myDriveContext?.edit()?.putBoolean("folderAutoPullToRefreshPerformed_" + filter?.folder?.id, true)?.apply()
                }

                // Remember when this folder was last loaded for this user
                prefsEditor?.putLong(
                    "app.smhw.myDriveAccessMillis_"
                            + "_" + filter?.folder?.id
                            + "_" + user.id, processingMillis
                )
            }
            // Commits the access time queued above. For folder 7 and user 3 the key is
            // app.smhw.myDriveAccessMillis__7_3, with a double underscore because the prefix
            // already ends in one. When nothing was queued, nothing changes.
            prefsEditor?.apply()

            onComplete(background, this)
        } else {
            onComplete(background, this)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.user, 0)
        dest.writeParcelable(this.account, 0)
        dest.writeParcelable(this.server, 0)
        dest.writeInt(if (this.backgroundMode) 1 else 0)
        dest.writeParcelable(this.filter, 0)
        dest.writeInt(if (this.autoSync) 1 else 0)
        dest.writeParcelable(this.result, 0)
    }


    companion object {

        const val REQUEST_ID = "document_file_collection"

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFileCollectionRequest> = object : Parcelable.Creator<DocumentFileCollectionRequest> {
            override fun createFromParcel(source: Parcel): DocumentFileCollectionRequest {
                return DocumentFileCollectionRequest(source)
            }

            override fun newArray(size: Int): Array<DocumentFileCollectionRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
