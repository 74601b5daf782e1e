/*
 * Downloads the marking schemes for one user from a server and caches them in that user's
 * database. process sends a MarkingSchemesRequest through sendWebRequest and parses the reply with
 * MarkingSchemesParser. Inside one transaction it optionally clears the table, then inserts each
 * scheme stamped with the start time. On success it writes that same start time into shared
 * preferences. Instances travel as Parcelables, so writeToParcel and the parcel constructor must
 * keep the same field order, and setAutoSync has to be called before process to affect the
 * preferences.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.homework.MarkingSchemesParser
import app.web.request.MarkingSchemesRequest
import app.model.ItemHolder
import app.component.BackgroundContext
import java.sql.SQLException
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class MarkingSchemeCollectionRequest : AsyncOperation {
    /**
     * Wall-clock time captured at the start of process; the same value becomes every stored
     * scheme's cachedAt and the saved update time, so the two always match.
     */
    private var processingMillis: Long = 0

    private var user: User? = null
    private var account: Account? = null
    private var server: Server? = null
    private var backgroundMode: Boolean = false
    private var autoSync: Boolean = false
    private var ignoreObsolete: Boolean = false

    /**
     * Process sets this only on a database failure or on success; its early exits leave it as it
     * was, whether set by setResult or restored from a parcel.
     */
    private var result: Result? = null

    constructor(user: User?,
                account: Account?,
                server: Server?,
                backgroundMode: Boolean,
                ignoreObsolete: Boolean) : super() {
        this.user = user
        this.account = account
        this.server = server
        this.backgroundMode = backgroundMode
        this.ignoreObsolete = ignoreObsolete
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them after the base class data;
     * booleans travel as ints where 1 means true.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        user = parcel.readParcelable(User::class.java.classLoader)
        account = parcel.readParcelable(Account::class.java.classLoader)
        server = parcel.readParcelable(Server::class.java.classLoader)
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarkingSchemeCollectionRequest> = object : Parcelable.Creator<MarkingSchemeCollectionRequest> {
            override fun createFromParcel(source: Parcel): MarkingSchemeCollectionRequest {
                return MarkingSchemeCollectionRequest(source)
            }

            override fun newArray(size: Int): Array<MarkingSchemeCollectionRequest?> {
                return arrayOfNulls(size)
            }
        }
        const val REQUEST_ID = "marking_scheme_collection"
    }

    override fun getRequestId(): String {
        return REQUEST_ID
    }

    override fun getPriority(): Int {
        return 1
    }

    /**
     * Only another MarkingSchemeCollectionRequest is approved for joining; any other operation is
     * ignored.
     */
    override fun join(operation: SyncOperation) {
        if (operation is MarkingSchemeCollectionRequest) {
            approveJoin(operation)
        }
    }

    override fun process(background: BackgroundContext) {
        processingMillis = System.currentTimeMillis()

        val server = this.server
        val user = this.user
        // Without a server or user there is nothing to request, so the operation finishes with its
        // result untouched.
        if (server == null || user == null) {
            onComplete(background, this)
            return
        }

        val request = MarkingSchemesRequest(server, backgroundMode)
        val response = sendWebRequest(background, request, account, user) ?: run {
            onComplete(background, this)
            return
        }
        val parsedResponse = parseResponse(background, MarkingSchemesParser(), response)
        // A parse that yields anything other than an ItemHolder is treated as a failed fetch.
        if (parsedResponse !is ItemHolder) {
            onComplete(background, this)
            return
        }
        // Elements that are not MarkingScheme are dropped, so a mixed list stores only the
        // schemes.
        val items = parsedResponse.items.filterIsInstance<MarkingScheme>()

        val processingTime = processingMillis

        // The DAO and the transaction both come from the database keyed by user.id.
        val markingSchemeDao = background.getDatabase(user.id).draftDao
        try {
            background.getDatabase(user.id).runInTransaction {
                if (!ignoreObsolete) {
                    // Unless obsolete entries are ignored, the cached schemes are replaced entirely
                    markingSchemeDao.clear()
                }
                // Store every scheme that carries a real id
                for (markingScheme in items) {
                    // For example, items with ids 0, 7 and 9 store only 7 and 9.
                    if (markingScheme.id == 0L) continue

                    markingScheme.cachedAt = processingTime
                    markingSchemeDao.insert(markingScheme)
                }
                null
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            result = Result("ASYNC/default/ormAccessRejection")
            onComplete(background, this)
            return
        } catch (e: Exception) {
            e.printStackTrace()
            result = Result("ASYNC/default/ormAccessRejection")
            onComplete(background, this)
            return
        }

        // Preferences are updated only on runs where the table was cleared and replaced.
        if (!ignoreObsolete) {
            val settings = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            val editor = settings?.edit()
            // The auto-refresh flag is set only when this run was not an automatic sync; if
            // settings is null, editor is null and nothing is written.
            if (!autoSync && editor != null) {
                editor.putBoolean("access_workset_autorefresh", true)
            }
            editor?.putLong("app.smhw.markingSchemesUpdatedMillis", processingMillis)
            editor?.apply()
        }
        result = Result("ASYNC/marking_scheme_collection/ok")
        // The success path ends with onAsyncComplete, while every early exit calls onComplete.
        background.onAsyncComplete(this)
    }

    /**
     * Kept across parcelling; it only matters once process reaches the preference update.
     */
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
