/*
 * Downloads the list of submission methods from the server and caches it in the user's database as
 * a parcelable async operation. process sends a SubmissionMethodList request and keeps only the
 * SubmissionMethod items from the parsed ItemHolder. It writes them in one transaction, first
 * clearing the old rows unless mIgnoreObsolete is set. One timestamp, taken when processing
 * starts, is used for every row and for the update time saved in shared preferences. setAutoSync
 * has to be called before process to affect the autorefresh flag.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import app.homework.SubmissionMethodsParser
import app.model.ItemHolder
import app.web.request.SubmissionMethodList
import java.sql.SQLException
import uk.co.pelrevan.android.db.entities.SubmissionMethod
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
class SubmissionMethodCollectionRequest : AsyncOperation {

    private var mUser: User? = null
    private var mAccount: Account? = null
    private var mServer: Server? = null
    private var mBackgroundMode: Boolean = false
    /**
     * Not a constructor argument; it defaults to false and is changed only through setAutoSync.
     */
    private var mAutoSync: Boolean = false
    private var mResult: Result? = null
    /**
     * When true, existing rows are kept and the shared preferences are left untouched.
     */
    private var mIgnoreObsolete: Boolean = false
    /**
     * Captured once per process call so that all cached rows and the stored update time match.
     */
    private var mProcessingMillis: Long = 0

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean,
                ignoreObsolete: Boolean) {
        mUser = user
        mAccount = account
        mServer = server
        mBackgroundMode = backgroundMode
        mIgnoreObsolete = ignoreObsolete
    }

    /**
     * Reads in the order writeToParcel writes; booleans travel as ints where 1 means true.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        mUser = parcel.readParcelable(User::class.java.classLoader)
        mAccount = parcel.readParcelable(Account::class.java.classLoader)
        mServer = parcel.readParcelable(Server::class.java.classLoader)
        mBackgroundMode = parcel.readInt() == 1
        mAutoSync = parcel.readInt() == 1
        mResult = parcel.readParcelable(Result::class.java.classLoader)
    }

    /**
     * Only another request of this same type is approved for joining; any other operation is
     * ignored.
     */
    override fun join(joinable: SyncOperation) {
        if (joinable is SubmissionMethodCollectionRequest) {
            approveJoin(joinable)
        }
    }

    override fun process(background: BackgroundContext) {

        mProcessingMillis = System.currentTimeMillis()

        @Suppress("NAME_SHADOWING")
        val mServer = mServer
        @Suppress("NAME_SHADOWING")
        val mUser = mUser

        // With no server or user, the operation completes without a result of its own.
        if (mServer != null && mUser != null) {

            val inputStream = sendWebRequest(background, SubmissionMethodList(mServer, mBackgroundMode),
                mAccount, mUser)

            if (inputStream == null) {

                onComplete(background, this)
                return
            }

            val response = parseResponse(background, SubmissionMethodsParser(), inputStream)

            // A response that does not parse into an ItemHolder ends the operation without
            // touching the database.
            if (response !is ItemHolder) {

                onComplete(background, this)
                return
            }

            val items = response.items
            val submissionMethodModels = mutableListOf<SubmissionMethod>()

            // Items of any other type are skipped without notice.
            for (item in items) {

                if (item is SubmissionMethod) {
                    submissionMethodModels.add(item)
                }
            }

            val submissionMethodOrm = background.getDatabase(mUser.id).logDao

            try {
                // Clearing and inserting run inside one transaction so they are committed
                // together.
                background.getDatabase(mUser.id).runInTransaction {

                    if (mIgnoreObsolete.not()) {
                        submissionMethodOrm.clear()
                    }

                    for (next in submissionMethodModels) {

                        // Rows with id 0 are not stored; of items with ids 5, 0 and 7, only 5 and
                        // 7 are inserted.
                        if (next.id != 0L) {
                            next.cachedAt = mProcessingMillis
                            submissionMethodOrm.insert(next)
                        }
                    }

                    // The block's value is unused; null only satisfies the callback's return type.
                    null
                }
            } catch (ex: SQLException) {

                ex.printStackTrace()
                mResult = Result("ASYNC/default/ormAccessRejection")
                onComplete(background, this)
                return
            } catch (ex: Exception) {
                ex.printStackTrace()
                mResult = Result("ASYNC/default/ormAccessRejection")
                onComplete(background, this)
                return
            }

            if (mIgnoreObsolete.not()) {

                val preferences = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                val editor = preferences.edit()

                // The autorefresh flag is only ever set to true here, never cleared.
                if (mAutoSync.not()) {
                    editor.putBoolean("access_workset_autorefresh", true)
                }

                // Records when this full refresh happened, using the same time that was stamped on
                // the rows.
                editor.putLong("app.smhw.submissionMethodsUpdatedMillis", mProcessingMillis)
                editor.apply()
            }

            mResult = Result("ASYNC/submission_method_collection/ok")
            background.onAsyncComplete(this)

        } else {

            onComplete(background, this)
        }
    }

    /**
     * Writes in the same order the parcel constructor reads, with mResult last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags).also {
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeInt(if (mAutoSync) 1 else 0)
        dest.writeParcelable(mResult, 0)
    }

    override fun getPriority(): Int = 1

    override fun getRequestId(): String = REQUEST_ID

    override fun getResult(): Result? = mResult

    fun setAutoSync(autoSync: Boolean) {
        mAutoSync = autoSync
    }

    override fun setResult(value: Result?) {
        mResult = value
    }

    companion object {

        const val REQUEST_ID = "submission_method_collection"

        /**
         * Parcel uses this to rebuild the request through the private constructor.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<SubmissionMethodCollectionRequest> {
            override fun createFromParcel(source: Parcel): SubmissionMethodCollectionRequest = SubmissionMethodCollectionRequest(source)
            override fun newArray(size: Int): Array<SubmissionMethodCollectionRequest?> = arrayOfNulls(size)
        }
    }
}
