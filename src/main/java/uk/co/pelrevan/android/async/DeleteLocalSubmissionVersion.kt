/*
 * Removes one locally stored submission version event from the user's database and reports success
 * through a Result. process checks the user and the event, deletes the event through the
 * submission event DAO and calls onAsyncComplete. The fields and the result are parcelled in a
 * fixed order, so the operation can be rebuilt from a Parcel.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class DeleteLocalSubmissionVersion : AsyncOperation {

    private var mUser: User? = null
    private var mAccount: Account? = null
    private var mServer: Server? = null
    private var mSubmissionVersion: SubmissionEvent? = null

    private var mResult: Result? = null

    constructor(user: User?, acc: Account?, server: Server?, submissionVersion: SubmissionEvent?) {
        mUser = user
        mAccount = acc
        mServer = server
        mSubmissionVersion = submissionVersion
    }

    override fun getRequestId(): String {
        // Because of !!, this throws NullPointerException if mSubmissionVersion is null. Otherwise
        // it builds keys such as deleteLocalSubmissionVersion_ followed by the event id.
        return REQUEST_ID + "_" + mSubmissionVersion!!.id
    }

    override fun isUpload(): Boolean {
        return false
    }

    /**
     * Always returns true, so process never stops here.
     */
    protected fun onBeforeProcessExecution(background: BackgroundContext): Boolean {
        return true
    }

    public override fun process(background: BackgroundContext) {
        if (!onBeforeProcessExecution(background)) {
            return
        }

        val user = mUser
        val submissionVersion = mSubmissionVersion

        // Without a user no database can be chosen, and without a version there is nothing to
        // delete. In either case the operation completes with no result set.
        if (user == null || submissionVersion == null) {
            onComplete(background, this)
            return
        }

        val submissionEventDao = background.getDatabase(user.getId()).submissionEventDao
        // The result is set to ok unconditionally once delete returns.
        submissionEventDao.delete(submissionVersion)
        mResult = Result("ASYNC/" + REQUEST_ID + "/ok")

        background.onAsyncComplete(this)
    }

    /**
     * Reads in the same order writeToParcel writes, and must change together with it.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        mUser = `in`.readParcelable<Parcelable>(User::class.java.getClassLoader()) as User?
        mAccount = `in`.readParcelable<Parcelable>(Account::class.java.getClassLoader()) as Account?
        mServer = `in`.readParcelable<Parcelable>(Server::class.java.getClassLoader()) as Server?
        mSubmissionVersion = `in`.readParcelable<Parcelable>(SubmissionEvent::class.java.getClassLoader()) as SubmissionEvent?
        mResult = `in`.readParcelable<Parcelable>(Result::class.java.getClassLoader()) as Result?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeParcelable(mSubmissionVersion, 0)
        dest.writeParcelable(mResult, 0)
    }

    /**
     * Returns priority 3, the same value as CreateLocalSubmissionVersion.
     */
    override fun getPriority(): Int {
        return 3
    }

    override fun getResult(): Result? {
        return mResult
    }

    override fun setResult(result: Result?) {
        mResult = result
    }

    companion object {

        const val REQUEST_ID = "deleteLocalSubmissionVersion"

        /**
         * Parcelable requires a static CREATOR, and JvmField exposes it as one so that Android can
         * rebuild the operation.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteLocalSubmissionVersion> = object : Parcelable.Creator<DeleteLocalSubmissionVersion> {
            override fun createFromParcel(`in`: Parcel): DeleteLocalSubmissionVersion {
                return DeleteLocalSubmissionVersion(`in`)
            }

            override fun newArray(size: Int): Array<DeleteLocalSubmissionVersion?> {
                return arrayOfNulls(size)
            }
        }
    }

}
