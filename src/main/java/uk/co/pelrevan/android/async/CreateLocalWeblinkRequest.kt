/*
 * Builds a web link on the device and stores it in the user's database without any server call.
 * The caller builds the request with user, account, server and URL. The request can be flattened
 * into a Parcel and rebuilt through CREATOR. process creates the link, inserts and upserts it, and
 * puts the stored copy in a Result bundle keyed by the WebLink class name before signalling
 * completion; account and server are carried through parcelling but process never reads them.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import app.component.BackgroundContext

class CreateLocalWeblinkRequest : AsyncOperation {

    private var mResult: Result? = null

    private val mUser: User?
    private val mAccount: Account?
    private val mServer: Server?
    private val mUrl: String?

    constructor(user: User?, account: Account?, server: Server?, url: String?) {
        mUser       = user
        mAccount    = account
        mServer     = server
        mUrl        = url
    }

    @Suppress("DEPRECATION")
    private constructor(source: Parcel) : super(source) {
        mUser       = source.readParcelable(User::class.java.classLoader)
        mAccount    = source.readParcelable(Account::class.java.classLoader)
        mServer     = source.readParcelable(Server::class.java.classLoader)
        mUrl        = source.readString()

        mResult     = source.readParcelable(Result::class.java.classLoader)
    }

    override fun getRequestId(): String {
        // The request is keyed by URL, so two requests for one URL share an id; a null URL gives
        // "createLocalWeblink_null".
        return REQUEST_ID + "_" + mUrl
    }

    override fun isUpload(): Boolean = false

    override fun getResult(): Result? { return mResult    }
    override fun setResult(result: Result?) { mResult = result    }

    protected fun onBeforeProcessExecution(background: BackgroundContext?): Boolean = true

    override fun process(background: BackgroundContext) {
        if (!onBeforeProcessExecution(background)) return

        val url         = mUrl
        // Both timestamps land 300000 ms after this moment, e.g. a start time of 1000 gives 301000
        // for each.
        val createdAt   = System.currentTimeMillis()

        // link
        val link = WebLink.create()
        link.cachedAt   = createdAt + (5 * 60 * 1000) // Add 5 minutes to cached at
        link.createdAt  = createdAt + (5 * 60 * 1000) // Add 5 minutes to creation
        link.url        = url
        link.isOffline  = true

        // With no user there is no database to write to, so the request completes with whatever
        // result it already holds and nothing is stored.
        val user = mUser ?: run { background.onAsyncComplete(this); return }

        val dao     = background.getDatabase(user.id).calendarDao

        // The row id returned by insert is set on the link before upsert, so the upserted copy
        // carries it.
        link.id     = dao.insert(link)

        // The upserted value, not the local link object, is what goes back to the caller.
        val weblink = dao.upsert(link)

        mResult = Result("ASYNC/createLocalWeblink/ok")

        val data = Bundle()
        data.putParcelable(WebLink::class.java.name, weblink as WebLink?)

        mResult?.data = data

        background.onAsyncComplete(this)
    }

    /**
     * This order is the contract for the parcel constructor, so a new field must go in the same
     * position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeString(mUrl)
        dest.writeParcelable(mResult, 0)
    }

    override fun getPriority(): Int = 3

    companion object {
        @SuppressWarnings("unused")
        @JvmField val CREATOR: Parcelable.Creator<CreateLocalWeblinkRequest> = object : Parcelable.Creator<CreateLocalWeblinkRequest> {
            override fun createFromParcel(source: Parcel): CreateLocalWeblinkRequest = CreateLocalWeblinkRequest(source)
            override fun newArray(size: Int): Array<CreateLocalWeblinkRequest?> = arrayOfNulls(size)
        }

        const val REQUEST_ID = "createLocalWeblink"
    }
}
