/*
 * Fetches one web link by id, preferring a copy already in the user's local database and falling
 * back to the server. process asks the calendar DAO's replace for the id and returns a hit at
 * once. Otherwise it sends a WebLinkRequest, parses the reply with WebLinkParser, stamps cachedAt,
 * inserts and upserts the link, and returns the stored copy. Results travel in a Bundle keyed by
 * the WebLink class name, and the request round-trips through a Parcel in the field order of
 * writeToParcel.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.homework.WebLinkParser
import app.model.StateHolder
import app.web.request.WebLinkRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import app.component.BackgroundContext

class WebLinkGetRequest : AsyncOperation {

    private var mResult: Result? = null

    private val mUser: User?
    private val mAccount: Account?
    private val mServer: Server?

    private val mBackgroundMode: Boolean

    /**
     * Server id of the link to fetch; it is also part of the request id.
     */
    private val mId: Long

    constructor(user: User?, account: Account?, server: Server?, background: Boolean, id: Long) {
        mUser           = user
        mAccount        = account
        mServer         = server
        mBackgroundMode = background
        mId             = id
    }

    @Suppress("DEPRECATION")
    private constructor(source: Parcel) : super(source) {
        mUser           = source.readParcelable(User::class.java.classLoader)
        mAccount        = source.readParcelable(Account::class.java.classLoader)
        mServer         = source.readParcelable(Server::class.java.classLoader)
        mBackgroundMode = source.readInt() == 1
        // Read order must match writeToParcel: base state, user, account, server, mode flag, id,
        // then result.
        mId             = source.readLong()

        mResult         = source.readParcelable(Result::class.java.classLoader)
    }

    /**
     * For example, id 42 gives "web_link_get_42", so repeated requests for one link share an id.
     */
    override fun getRequestId(): String = REQUEST_ID + "_" + mId

    override fun getResult(): Result? = mResult

    override fun setResult(result: Result?) { mResult = result }

    override fun process(background: BackgroundContext) {
        val id      = mId
        val server  = mServer
        val user    = mUser

        // Without a server or user nothing is looked up, and the request completes with its
        // existing result.
        if (null == server || null == user) { background.onAsyncComplete(this); return }

        val dao     = background.getDatabase(user.id).calendarDao
        val replace = dao.replace(id)

        // A non-null value from replace skips the network call entirely.
        if (null != replace) {
            mResult = Result("ASYNC/web_link_get/ok")

            val data = Bundle()
            data.putParcelable(WebLink::class.java.name, replace as WebLink?)

            mResult?.data = data

            background.onAsyncComplete(this)
            return
        }

        // A null web result ends the request without parsing and leaves the result as it stands.
        val result = sendWebRequest(background, WebLinkRequest(server, mBackgroundMode, id), mAccount, user)
                ?: run { background.onAsyncComplete(this); return }

        val response = parseResponse(background, WebLinkParser(), result)

        if (response is StateHolder) {
            var link = response.value
            if (null != link && link is WebLink) {
                // cachedAt is set to the fetch time before the insert, so both the inserted and
                // the upserted copies carry it.
                link.cachedAt = System.currentTimeMillis()
                dao.insert(link)

                // The upserted copy replaces the parsed one and is what the caller receives.
                link = dao.upsert(link)

                mResult = Result("ASYNC/web_link_get/ok")

                val data = Bundle()
                data.putParcelable(WebLink::class.java.name, link as WebLink?)

                mResult?.data = data

                background.onAsyncComplete(this)
                return
            }

            // A parsed value that is missing or is not a WebLink is reported as invalid JSON.
            setResult(Result("ASYNC/default/invalidResponseJson"))

            background.onAsyncComplete(this)
            return
        }

        // Any other response type completes with the current result unchanged.
        background.onAsyncComplete(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeLong(mId)
        dest.writeParcelable(mResult, 0)
    }

    companion object {
        @SuppressWarnings("unused")
        @JvmField val CREATOR: Parcelable.Creator<WebLinkGetRequest> = object : Parcelable.Creator<WebLinkGetRequest> {
            override fun createFromParcel(source: Parcel): WebLinkGetRequest = WebLinkGetRequest(source)
            override fun newArray(size: Int): Array<WebLinkGetRequest?> = arrayOfNulls(size)
        }

        const val REQUEST_ID        = "web_link_get"
    }
}
