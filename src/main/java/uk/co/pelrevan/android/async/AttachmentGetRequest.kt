/*
 * Fetches one submission attachment from the server, parses it, optionally caches it in the
 * per-access database, and reports the outcome as a Result that carries the attachment in a
 * Bundle. The operation is Parcelable, so the private Parcel constructor and writeToParcel must
 * read and write fields in the same order. process runs the request, parse and store steps in
 * sequence and stops early at each failure. Every exit path ends with a completion call on the
 * BackgroundContext.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.homework.AttachmentParser
import app.model.StateHolder
import app.web.request.SubmissionAttachmentRequest
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class AttachmentGetRequest: AsyncOperation {
    @Suppress("UNCHECKED_CAST")
    private constructor(p: Parcel): super(p) {
        mUser                   = p.readParcelable(User::class.java.classLoader)
        mAccount                = p.readParcelable(Account::class.java.classLoader)
        mServer                 = p.readParcelable(Server::class.java.classLoader)
        mBackgroundMode         = (p.readInt() == 1)
        mDataAccessId           = p.readLong()
        mId                     = p.readLong()
        mStorePreviewableOnly   = (p.readInt() == 1)
        mResult                 = p.readParcelable(Result::class.java.classLoader)
    }

    /**
     * The attachment id is appended so each attachment gets its own request id; for example, id 42
     * gives submission_attachment_get_42.
     */
    override fun getRequestId(): String = REQUEST_ID + "_" + mId

    override fun getResult(): Result? = mResult

    override fun setResult(value: Result?) { mResult = value }

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean, dataAccessId: Long, id: Long, storePreviewableOnly: Boolean) {
        mUser                   = user
        mAccount                = account
        mServer                 = server
        mBackgroundMode         = backgroundMode
        mDataAccessId           = dataAccessId
        mId                     = id
        mStorePreviewableOnly   = storePreviewableOnly
    }

    override fun process(background: BackgroundContext) {
        // Without a server no request is built, and the operation completes at once with mResult
        // unchanged.
        if (mServer == null) {
            onComplete(background, this)
            return
        }

        val alertDao = background.getDatabase(mDataAccessId).alertDao
        val request = SubmissionAttachmentRequest(mServer, mBackgroundMode, mId)
        val response = sendWebRequest(background, request, mAccount, mUser)
        // A null response ends the operation without this method setting a result.
        if (response == null) {
            background.onAsyncComplete(this)
            return
        }

        val parser = AttachmentParser("submission")
        var _val: Any? = parseResponse(background, parser, response)

        // The parser output must be a StateHolder. Anything else ends the operation without a
        // result set here, while a holder whose value is not an Attachment gets the
        // invalid-response result.
        if (_val !is StateHolder) {
            background.onAsyncComplete(this)
            return
        }
        //
        // Extract response data
        //
        _val = _val.value
        if (_val !is Attachment) {
            setResult(Result("ASYNC/default/invalidResponseJson"))
            background.onAsyncComplete(this)
            return
        }

        var model: Attachment? = _val
        // With mStorePreviewableOnly false, every attachment is cached; with it true, only
        // previewable ones are. A skipped attachment is still returned in the ok result below,
        // just not stored.
        if (!mStorePreviewableOnly || _val.isPreviewable) {
            val now = System.currentTimeMillis()
            model.cachedAt = now
            // The row returned by upsert replaces the parsed model, so the bundle carries the
            // stored version when caching happened.
            alertDao.insert(model)
            model = alertDao.upsert(model) as Attachment?
        }

        mResult = Result("ASYNC/submission_attachment_get/ok")
        val bundle = Bundle()
        bundle.putParcelable(Attachment::class.java.name, model)
        mResult!!.data = bundle
        background.onAsyncComplete(this)
    }

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel data has no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeLong(mDataAccessId)
        dest.writeLong(mId)
        dest.writeInt(if (mStorePreviewableOnly) 1 else 0)
        dest.writeParcelable(mResult, 0)
    }

    companion object {
        const val REQUEST_ID: String = "submission_attachment_get"

        /**
         * Android needs this field on Parcelable classes; it rebuilds instances through the
         * private Parcel constructor.
         */
        @JvmField val CREATOR: Parcelable.Creator<AttachmentGetRequest?> = object : Parcelable.Creator<AttachmentGetRequest?> {
            override fun createFromParcel(p: Parcel): AttachmentGetRequest? = AttachmentGetRequest(p)

            override fun newArray(size: Int): Array<AttachmentGetRequest?> = arrayOfNulls(size)
        }
    }

    private val mAccount: Account?
    private val mBackgroundMode: Boolean
    private val mDataAccessId: Long
    private val mId: Long
    private val mServer: Server?
    private val mStorePreviewableOnly: Boolean
    private val mUser: User?
    private var mResult: Result? = null
}
