/*
 * Fetches one attachment from the server in the background, stores it in the user's local database
 * and returns it inside a Result. Either constructor fills the fields. process then builds an
 * AttachmentRequest, sends it, parses the reply with AttachmentParser and writes the parsed
 * Attachment before calling onAsyncComplete. The whole operation, including its result, is written
 * to and rebuilt from a Parcel, so its state travels with it between components.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import app.homework.AttachmentParser
import app.web.request.AttachmentRequest
import app.model.StateHolder
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class AttachmentLock : AsyncOperation {

    private var mUser: User? = null
    private var mAccount: Account? = null
    private var mServer: Server? = null
    private var mBackgroundMode = false
    private var mAttachment: Attachment? = null

    private var mResult: Result? = null

    constructor(user: User?,
                acc: Account?,
                server: Server?,
                bg: Boolean,
                attachment: Attachment?) {
        mUser = user
        mAccount = acc
        mServer = server
        mBackgroundMode = bg
        mAttachment = attachment
    }

    /**
     * Keys the request by attachment id, giving for example "attachment_lock_42" for id 42. A null
     * attachment gives "attachment_lock_null", because Kotlin string concatenation renders null as
     * the text null.
     */
    override fun getRequestId(): String {
        return REQUEST_ID + "_" + mAttachment?.id
    }

    public override fun process(background: BackgroundContext) {
        val server = mServer
        val user = mUser
        val attachment = mAttachment

        // Server, user and attachment are all needed to build and store the request. If any one is
        // missing, the operation completes without setting a result.
        if (server == null || user == null || attachment == null) {
            onComplete(background, this)
            return
        }

        val attachmentDao = background.getDatabase(user.getId()).alertDao

        val request = AttachmentRequest(server, mBackgroundMode, attachment)

        val httpRequest = sendWebRequest(background, request, mAccount, user)

        // A null request means nothing was sent, so the operation completes with mResult left as
        // it was.
        if (httpRequest == null) {
            background.onAsyncComplete(this)
            return
        }

        val response = parseResponse(background, AttachmentParser("regular"), httpRequest)
        if (response !is StateHolder) {
            background.onAsyncComplete(this)
            return
        }

        val responseValue = response.value

        // The parser's value must be an Attachment. Any other type is reported as an invalid JSON
        // response.
        if (responseValue !is Attachment) {
            mResult = Result("ASYNC/default/invalidResponseJson")
            background.onAsyncComplete(this)
            return
        }

        val responseAttachment = responseValue

        // cachedAt is stamped with the current epoch milliseconds before storing, so the saved row
        // records when it was fetched.
        val now = System.currentTimeMillis()
        responseAttachment.cachedAt = now

        attachmentDao.insert(responseAttachment)
        // The bundle holds the value returned by upsert, not the parsed object. If that value is
        // not Parcelable, the as? cast stores null under the Attachment class name key.
        val image = attachmentDao.upsert(responseAttachment)
        mResult = Result("ASYNC/" + REQUEST_ID + "/ok")

        val data = Bundle()
        data.putParcelable(Attachment::class.java.name, image as? Parcelable)
        mResult?.data = data
        background.onAsyncComplete(this)

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two must change
     * together, or each later field is read into the wrong slot.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        mUser = `in`.readParcelable<Parcelable>(User::class.java.getClassLoader()) as User?
        mAccount = `in`.readParcelable<Parcelable>(Account::class.java.getClassLoader()) as Account?
        mServer = `in`.readParcelable<Parcelable>(Server::class.java.getClassLoader()) as Server?
        mBackgroundMode = `in`.readInt() == 1
        mAttachment = `in`.readParcelable<Parcelable>(Attachment::class.java.getClassLoader()) as Attachment?
        mResult = `in`.readParcelable<Parcelable>(Result::class.java.getClassLoader()) as Result?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        // The boolean is stored as 1 or 0 and read back as true only for 1.
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeParcelable(mAttachment, 0)
        dest.writeParcelable(mResult, 0)
    }

    companion object {

        const val REQUEST_ID = "attachment_lock"

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable machinery needs
         * in order to rebuild the operation.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentLock> = object : Parcelable.Creator<AttachmentLock> {
            override fun createFromParcel(`in`: Parcel): AttachmentLock {
                return AttachmentLock(`in`)
            }

            override fun newArray(size: Int): Array<AttachmentLock?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getResult(): Result? {
        return mResult
    }

    override fun setResult(result: Result?) {
        mResult = result
    }
}
