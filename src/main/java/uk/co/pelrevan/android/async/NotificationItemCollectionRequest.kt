/*
 * Fetches notification items from a server and caches them in the database selected by
 * referenceUserId. process checks for a server and filter, then delegates to loadHistory, which
 * only goes to the network when the filter is a reset. It then records the outcome in shared
 * preferences before calling onComplete. loadHistory returns its Result instead of storing it, and
 * process assigns it. The user and account only authorize the request, while referenceUserId
 * chooses both the database and the preference key, and the parcel constructor and writeToParcel
 * must keep one field order.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.homework.EventListParser
import app.web.request.NotificationList
import app.model.ItemHolder
import app.component.BackgroundContext
import java.sql.SQLException
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class NotificationItemCollectionRequest : AsyncOperation {
    /**
     * Start time of process, reused as each item's cachedAt and as the stored update time.
     */
    private var processingMillis: Long = 0

    private var user: User? = null
    private var account: Account? = null
    private var server: Server? = null
    private var backgroundMode: Boolean = false
    /**
     * Selects the database and suffixes the preference key, independently of user.
     */
    private var referenceUserId: Long = 0
    private var filter: NotificationItemCollectionFilter? = null
    private var autoSync: Boolean = false

    private var result: Result? = null

    constructor(user: User?,
                account: Account?,
                server: Server?,
                backgroundMode: Boolean,
                referenceUserId: Long,
                filter: NotificationItemCollectionFilter?) : super() {
        this.user = user
        this.account = account
        this.server = server
        this.backgroundMode = backgroundMode
        this.referenceUserId = referenceUserId
        this.filter = filter
    }

    /**
     * Read in the same order writeToParcel writes: user, account, server, backgroundMode,
     * referenceUserId, filter, autoSync, result.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        user = parcel.readParcelable(User::class.java.classLoader)
        account = parcel.readParcelable(Account::class.java.classLoader)
        server = parcel.readParcelable(Server::class.java.classLoader)
        backgroundMode = parcel.readInt() == 1
        referenceUserId = parcel.readLong()
        filter = parcel.readParcelable(NotificationItemCollectionFilter::class.java.classLoader)
        autoSync = parcel.readInt() == 1
        result = parcel.readParcelable(Result::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(user, 0)
        dest.writeParcelable(account, 0)
        dest.writeParcelable(server, 0)
        dest.writeInt(if (backgroundMode) 1 else 0)
        dest.writeLong(referenceUserId)
        dest.writeParcelable(filter, 0)
        dest.writeInt(if (autoSync) 1 else 0)
        dest.writeParcelable(result, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationItemCollectionRequest> = object : Parcelable.Creator<NotificationItemCollectionRequest> {
            override fun createFromParcel(source: Parcel): NotificationItemCollectionRequest {
                return NotificationItemCollectionRequest(source)
            }

            override fun newArray(size: Int): Array<NotificationItemCollectionRequest?> {
                return arrayOfNulls(size)
            }
        }

        const val CONTROLLER_NAME = "api"
        const val EVENTS_ACTION_NAME = "events"
        const val ANNOUNCEMENT_EVENTS_ACTION_NAME = "announcement_events"
        const val REQUEST_ID = "notification_item_collection"
    }

    override fun getRequestId(): String {
        return REQUEST_ID
    }

    /**
     * Joins are approved only for another NotificationItemCollectionRequest.
     */
    override fun join(operation: SyncOperation) {
        if (operation is NotificationItemCollectionRequest) {
            approveJoin(operation)
        }
    }

    /**
     * When the web request or parse fails, the method returns the currently stored result rather
     * than a new one, so process keeps whatever result was already there.
     */
    fun loadHistory(background: BackgroundContext, server: Server, filter: NotificationItemCollectionFilter): Result? {
        if (filter.isReset) {
            val webResponse = sendWebRequest(background, NotificationList(server, backgroundMode, filter), account, user) ?: return this.result
            val historyResponse = parseResponse(background, EventListParser(), webResponse)
            val parsedResponse = historyResponse as? ItemHolder ?: return this.result
            val items = parsedResponse.items.filterIsInstance<NotificationItem>()
            // An empty reply returns noData before the transaction, so the cached items are left
            // in place rather than cleared.
            if (items.isEmpty()) {
                return Result("ASYNC/notification_item_collection/noData")
            }
            val processingTime = processingMillis
            val notificationItemDao = background.getDatabase(referenceUserId).notificationItemDao
            try {
                // Replace the cached notification items with the fetched ones
                background.getDatabase(referenceUserId).runInTransaction {
                    // The table is cleared before any insert, so afterwards it holds only items
                    // from this reply.
                    notificationItemDao.clear()
                    for (notificationItem in items) {
                        // Items with a null or empty id are skipped; for example ids "a", "" and
                        // "b" store only "a" and "b".
                        if (TextUtils.isEmpty(notificationItem.id)) continue

                        notificationItem.cachedAt = processingTime
                        notificationItemDao.insert(notificationItem)
                    }
                    null
                }
            } catch (e: SQLException) {
                e.printStackTrace()
                // Database failures are reported as ormAccessRejection, which process does not
                // count as success, so no timestamp is written.
                return Result("ASYNC/default/ormAccessRejection")
            } catch (e: Exception) {
                e.printStackTrace()
                return Result("ASYNC/default/ormAccessRejection")
            }

            return Result("ASYNC/notification_item_collection/ok")
        } else {
            // A non-reset filter reports ok without any network or database work.
            return Result("ASYNC/notification_item_collection/ok")
        }
    }

    override fun process(background: BackgroundContext) {
        processingMillis = System.currentTimeMillis()

        val server = this.server
        val filter = this.filter
        // Without a server or filter the operation finishes with its result unchanged and no
        // preference changes.
        if (server == null || filter == null) {
            onComplete(background, this)
            return
        }

        result = loadHistory(background, server, filter)

        val settings = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        val editor = settings?.edit()
        val currentResult = result?.result
        // Only these three outcomes update preferences; any other result goes straight to apply
        // and onComplete.
        if (currentResult == "ASYNC/notification_item_collection/ok" || currentResult == "ASYNC/notification_item_collection/loadMore" || currentResult == "ASYNC/notification_item_collection/noData") {
            if (!autoSync && editor != null) {
                // The auto-refresh flag is cleared only for runs that were not automatic syncs.
                editor.putBoolean("notification_centre_autorefresh", false)
            }
            // The key carries the reference user id, so id 42 writes
            // app.smhw.notificationCentreUpdatedMillis_42.
            editor?.putLong("app.smhw.notificationCentreUpdatedMillis_" + referenceUserId, processingMillis)
        }
        editor?.apply()

        onComplete(background, this)
    }

    fun setAutoSync(autoSync: Boolean) {
        this.autoSync = autoSync
    }

    override fun getResult(): Result? {
        return result
    }

    override fun setResult(result: Result?) {
        this.result = result
    }

}
