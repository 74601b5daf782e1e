/*
 * Sends a submission comment to the server as a create or an update and keeps the local database
 * in step with the outcome. process first deals with a comment that was saved offline earlier,
 * then picks the web request and parses the reply into a SubmissionEvent. It replaces the offline
 * row with the server copy and returns that copy in a Result bundle. When the current result holds
 * one of four web error codes, the comment is kept locally as offline and reported as
 * storedOffline. The request survives parcelling through writeToParcel and CREATOR, which must
 * keep the same field order.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import app.logging.LoggerFactory
import app.homework.SubmissionCommentParser
import app.model.StateHolder
import app.web.request.SubmissionCommentCreate
import app.web.request.SubmissionCommentUpdate
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import app.component.BackgroundContext

class SubmissionCommentRequest : AsyncOperation {

    private var mResult: Result? = null

    private val mUser: User?
    private val mAccount: Account?
    private val mServer: Server?
    private val mBackgroundMode: Boolean
    /**
     * The comment being sent; its isOffline and entityId choose between reporting a stored copy,
     * updating and creating.
     */
    private val mModel: SubmissionEvent?

    constructor(user: User?, account: Account?, server: Server?, background: Boolean, model: SubmissionEvent?) {
        mUser = user
        mAccount = account
        mServer = server
        mBackgroundMode = background
        mModel = model
    }

    @Suppress("DEPRECATION")
    private constructor(source: Parcel) : super(source) {
        mUser = source.readParcelable(User::class.java.classLoader); mAccount = source.readParcelable(Account::class.java.classLoader)
        mServer = source.readParcelable(Server::class.java.classLoader)
        // Background mode travels as an int: 1 reads as true and any other value as false.
        mBackgroundMode = source.readInt() == 1
        mModel = source.readParcelable(SubmissionEvent::class.java.classLoader)
        mResult = source.readParcelable(Result::class.java.classLoader)
    }

    /**
     * With no model the id becomes "createComment_null".
     */
    override fun getRequestId(): String = REQUEST_ID + "_" + mModel?.id

    override fun getResult(): Result? = mResult

    override fun setResult(result: Result?) { mResult = result }

    protected fun onBeforeProcessExecution(background: BackgroundContext?): Boolean = true

    /**
     * Marks the comment offline and stamps cachedAt with the current time before inserting it, so
     * a later run of process for this model takes the offline path.
     */
    private fun storeOffline(db: AppDatabase, comment: SubmissionEvent) {
        comment.isOffline = true
        comment.cachedAt = System.currentTimeMillis()

        db.homeworkDao.insert(comment)
    }

    override fun process(background: BackgroundContext) {
        if (!onBeforeProcessExecution(background)) return

        LoggerFactory.getLogger().log(SubmissionCommentRequest::class.java.name,
                "Comment create async request received - ${if (mModel?.isOffline == true) "offline" else "new"} type")

        val server  = mServer
        val user    = mUser
        val model   = mModel

        // If server, user or model is missing, all database and network work is skipped and the
        // request just completes.
        if (null != server && null != user && null != model) {

            val dao     = background.getDatabase(user.id).homeworkDao
            // replace is only consulted for offline comments; for others the value stays null and
            // does not affect the flow.
            val offline = if (model.isOffline) dao.replace(model.id) else null

            // An offline comment for which replace finds nothing is reported as created with the
            // model unchanged, and no web request is sent.
            if (model.isOffline && null == offline) {
                mResult = Result("ASYNC/createComment/ok")

                val data = Bundle()
                data.putParcelable(SubmissionEvent::class.java.name, model)

                mResult?.data = data

                background.onAsyncComplete(this)
                return
            }

            // An update is sent only for a comment that has a server entityId and is not offline:
            // entityId 17 online updates, while entityId 0, or 17 offline, creates. Null content
            // is sent as an empty string.
            val result = if (model.entityId != 0L && !model.isOffline) { // update
                val request = SubmissionCommentUpdate(server, mBackgroundMode, model.entityId, model.submissionId, model.content ?: "")
                sendWebRequest(background, request, mAccount, user)
            } else {
                val request = SubmissionCommentCreate(server, mBackgroundMode, model.submissionId, model.content ?: "")
                sendWebRequest(background, request, mAccount, user)
            }

            // A null result skips parsing and falls through to the web error check below.
            if (null != result) {
                val response = parseResponse(background, SubmissionCommentParser(), result)
                // A response that is not a StateHolder completes with whatever result is already
                // set.
                if (response is StateHolder) {
                    var comment = response.value
                    if (null != comment && comment is SubmissionEvent) {

                        // copy userName, submissionId, cachedAt and the teacher
                        comment.userName       = model.userName
                        comment.submissionId   = model.submissionId
                        comment.cachedAt       = System.currentTimeMillis()
                        comment.eventType      = SubmissionEvent.FeedbackType.COMMENT.label
                        comment.teacherId      = model.teacherId
                        comment.teacherName    = model.teacherName

                        // The local id joins the server id and the event type, e.g. entityId 55
                        // gives "55-" followed by the COMMENT label.
                        comment.id             = comment.entityId.toString() + "-" + comment.eventType

                        // The offline copy is deleted before the server version is stored under its
                        // new id.
                        if (model.isOffline) { dao.delete(model) }

                        // Save comment record
                        dao.insert(comment)
                        // Insert runs before upsert, and the upserted copy is the one returned to
                        // the caller.
                        comment = dao.upsert(comment)

                        mResult = Result("ASYNC/createComment/ok")

                        val data = Bundle()
                        data.putParcelable(SubmissionEvent::class.java.name, comment as SubmissionEvent?)

                        mResult?.data = data

                        background.onAsyncComplete(this)
                        return
                    }

                    // A parsed value that is missing or is not a SubmissionEvent is reported as a
                    // generic error.
                    setResult(Result("ASYNC/default/error"))

                    background.onAsyncComplete(this)
                    return
                }

                background.onAsyncComplete(this)
                return
            }

            // The codes are compared ignoring case; a null result matches none of them, so the
            // request simply completes.
            if (getResult()?.result.equals("ASYNC/default/webConnectionError", true)
                    || getResult()?.result.equals("ASYNC/default/webNoConnection", true)
                    || getResult()?.result.equals("ASYNC/default/webNoRoaming", true)
                    || getResult()?.result.equals("ASYNC/default/webError", true)) {
                try {
                    // A comment that is already offline is not inserted again, only reported back.
                    if (!model.isOffline) {
                        storeOffline(background.getDatabase(user.id), model)
                    }

                    mResult = Result("ASYNC/createComment/storedOffline")

                    val data = Bundle()
                    data.putParcelable(SubmissionEvent::class.java.name, model)

                    mResult?.data = data
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

                onComplete(background, this)
                return
            }

            onComplete(background, this)
            return
        }

        onComplete(background, this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        // Written as 1 or 0 to match the readInt check in the parcel constructor.
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeParcelable(mModel, 0)
        dest.writeParcelable(mResult, 0)
    }

    override fun getPriority(): Int = 3

    companion object {
        @SuppressWarnings("unused")
        @JvmField val CREATOR: Parcelable.Creator<SubmissionCommentRequest> = object : Parcelable.Creator<SubmissionCommentRequest> {
            override fun createFromParcel(source: Parcel): SubmissionCommentRequest = SubmissionCommentRequest(source)
            override fun newArray(size: Int): Array<SubmissionCommentRequest?> = arrayOfNulls(size)
        }

        const val CONTROLLER_NAME   = "api"
        const val ACTION_NAME       = "submission_comments"
        const val REQUEST_ID        = "createComment"
    }
}
