/*
 * Sends a new or changed assignment to the server and stores the server's copy and its web links
 * locally. When the connection fails, it falls back to saving the assignment offline. process
 * picks one of two request types from the model's id and offline flags, then branches on the
 * outcome: a connection failure stores the model through storeOffline, a queued-job reply only
 * records a preference flag, and a returned Assignment is upserted into the user's database. The
 * success and offline paths both flush and commit the OfflineStore and attach the assignment to
 * the Result in a Bundle. Because the object is Parcelable, the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.homework.AssignmentParser
import app.model.KeyedStore
import app.web.WebResponse
import app.web.request.CreateHomeworkRequest
import app.web.request.HomeworkRequest
import strings.StringUtils
import java.io.IOException
import app.widget.OfflineStore
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class CreateAssignmentRequest: AsyncOperation {
    @Suppress("UNCHECKED_CAST")
    private constructor(p: Parcel): super(p) {
        mUser               = p.readParcelable(User::class.java.classLoader)
        mAccount            = p.readParcelable(Account::class.java.classLoader)
        mServer             = p.readParcelable(Server::class.java.classLoader)
        mBackgroundMode     = (p.readInt() == 1)
        mModel              = p.readParcelable(Assignment::class.java.classLoader)
        mId                 = p.readLong()
        mResult             = p.readParcelable(Result::class.java.classLoader)
    }

    /**
     * mId is the model's id, or 0 when no model was given, so a null model yields createWork_0.
     */
    override val requestId: String
        get() = REQUEST_ID + "_" + mId

    override var result: Result?
        get() = mResult
        set(value) { mResult = value }

    override val priority: Int
        get() = 3

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean, model: Assignment?) {
        mUser           = user
        mAccount        = account
        mServer         = server
        mBackgroundMode = backgroundMode
        mModel          = model
        mId             = if (model != null) model.id else 0
    }

    /**
     * Returning false makes process stop before any check or request; here it always returns true.
     */
    protected fun onBeforeProcessExecution(background: BackgroundContext?): Boolean {
        return true
    }

    /**
     * Marks the assignment for later upload before inserting it. A new assignment (id 0) only gets
     * the offline flag. An existing one that was online also gets sync content set, so a later
     * process call takes the field-by-field request branch, because its id is nonzero and
     * isSyncContent is true. An assignment that is already offline keeps its flags. Draft is
     * always cleared and all-data-loaded is always set.
     */
    private fun storeOffline(database: AppDatabase, assignment: Assignment) {
        val dao = database.schoolDao
        if (assignment.id == 0L) {
            assignment.isOffline = true
        }
        else if (!assignment.isOffline) {
            assignment.isOffline = true
            assignment.setSyncContent(true)
        }
        assignment.setDraft(false)
        assignment.setAllDataLoaded(true)
        dao.insert(assignment)
    }

    override fun process(background: BackgroundContext) {
        var _val: Any?
        @Suppress("UNCHECKED_CAST")
        if (!onBeforeProcessExecution(background)) {
            return
        }
        // All three are needed: the server to build the request, the user to pick the database,
        // and the model for the payload.
        if (mServer == null || mUser == null || mModel == null) {
            onComplete(background, this)
            return
        }

        // An existing assignment that is online, or an offline one flagged for sync, is sent field
        // by field, with null optional fields replaced by an empty string or 0. Anything else,
        // including a new assignment with id 0, sends the whole model through HomeworkRequest.
        var response: WebResponse?

        if (mModel.id != 0L && (!mModel.isOffline || mModel.isSyncContent)) {
            var request: CreateHomeworkRequest = CreateHomeworkRequest(
                mServer,
                mBackgroundMode,
                mModel.id,
                mModel.title,
                mModel.description ?: "",
                mModel.classGroupId,
                mModel.subject ?: "",
                mModel.markingSchemeId,
                mModel.submissionMethodId ?: (0).toLong(),
                mModel.duration,
                mModel.durationUnits,
                mModel.issuedAt,
                mModel.issuedOnLessonOccurrenceId ?: (0).toLong(),
                mModel.dueOn,
                mModel.dueOnLessonOccurrenceId ?: (0).toLong(),
                mModel.attachmentIds,
                mModel.webLinkIds,
                mModel.bookstoreContentIds,
                mModel.partialGroupOfStudentIds,
                mModel.additionalClassGroupIds
            )
            response = sendWebRequest(background, request, mAccount, mUser)
        }
        else {
            val request: HomeworkRequest = HomeworkRequest(mServer, mBackgroundMode, mModel)
            response = sendWebRequest(background, request, mAccount, mUser)
        }

        if (response == null) {
            // Possibly offline
            val r = result
            // Only these four connection error results lead to offline storage. Any other
            // null-response case just completes with the result left as it was.
            if (StringUtils.equals(r?.result, "ASYNC/default/webConnectionError", true) ||
                    StringUtils.equals(r?.result, "ASYNC/default/webNoConnection", true) ||
                    StringUtils.equals(r?.result, "ASYNC/default/webNoRoaming", true) ||
                    StringUtils.equals(r?.result, "ASYNC/default/webError", true)) {

                try {
                    // The upload preference is written only when the assignment was not yet
                    // offline, because this check runs before storeOffline sets isOffline.
                    if (!mModel.isOffline) {
                        val pref = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                        if (pref != null) {
                            val editor: SharedPreferences.Editor = pref.edit()
                            editor.putBoolean("access_offline_workset_upload", true)
                            editor.putString(Subject::class.java.name, mModel.subject)
                            editor.apply()
                        }
                    }
                    // The Result built here carries mModel as modified by storeOffline, so callers
                    // see its updated offline flags.
                    storeOffline(background.getDatabase(mUser.id), mModel)
                    mResult = Result("ASYNC/createWork/storedOffline")
                    val bundle: Bundle = Bundle()
                    bundle.putParcelable(Assignment::class.java.name, mModel)
                    mResult!!.setData(bundle)
                    val store: OfflineStore = background.getOfflineStore()
                    store.flush(null)
                    store.commit()
                }
                catch (e: IOException) {
                    // An IOException from this block is only printed and the operation still
                    // completes. If it was thrown before mResult was replaced, the earlier
                    // connection error result remains.
                    e.printStackTrace()
                }
            }
            background.complete(this)
            return
        }

        //
        // Parse result
        //
        val parser = AssignmentParser(mModel.getAssignmentType())
        _val = parseResponse(background, parser, response)

        // A parse result that is not a KeyedStore ends the operation without setting a new result
        // here.
        if (_val !is KeyedStore) {
            background.complete(this)
            return
        }

        //
        // Job created entry
        //
        val store = _val
        _val = store.get("queuedJob")
        // When the reply's queuedJob entry is true, only the preference is updated and the
        // queuedJob result is returned. There is no database write, no Assignment in the result,
        // and no offline store flush.
        if (_val is Boolean && _val) {
            val pref = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
            if (pref != null) {
                val editor: SharedPreferences.Editor = pref.edit()
                editor.putBoolean("access_create_homework_used", true)
                editor.putString(Subject::class.java.name, mModel.subject)
                editor.apply()
            }
            mResult = Result("ASYNC/createWork/queuedJob")
            background.complete(this)
            return
        }

        //
        // Extract and validate response data
        //
        _val = store[Assignment::class.java.name]
        // A reply without an Assignment under its class name key gets the generic error result.
        if (_val !is Assignment) {
            result = Result("ASYNC/default/error")
            background.complete(this)
            return
        }

        var model: Assignment? = _val as Assignment
        model.setAllDataLoaded(true)

        //
        // Persist to database
        //
        val db: AppDatabase = background.getDatabase(mUser.id)
        val dao = db.schoolDao
        // A locally created offline assignment that is not flagged for sync is saved before the
        // server's copy is inserted.
        if (mModel.isOffline && !mModel.isSyncContent) {
            dao.save(mModel)
        }
        dao.insert(model)
        // The upserted row replaces the parsed model and is what the ok result carries.
        model = dao.upsert(model) as Assignment?

        // Store the returned web links
        val links = store.getList(WebLink::class.java.name)
        val cached: MutableList<WebLink> = ArrayList()
        // Entries that are not WebLink instances are dropped, and a null list leaves nothing to
        // cache.
        if (links != null) {
            for (link in links) {
                if (link is WebLink) {
                    cached.add(link)
                }
            }
        }

        val now: Long = System.currentTimeMillis()
        val calendarDao = background.getDatabase(mUser.id).calendarDao
        for (link in cached) {
            // Links with id 0 are skipped; every stored link gets the same cachedAt timestamp.
            if (link.id != (0).toLong()) {
                link.cachedAt = now
                calendarDao.insert(link)
            }
        }

        // Here the subject comes from the stored server copy, not from mModel as on the offline
        // and queued paths.
        val pref = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
        if (pref != null) {
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putBoolean("access_create_homework_used", true)
            editor.putString(Subject::class.java.name, model?.subject)
            editor.apply()
        }

        mResult = Result("ASYNC/createWork/ok")
        val bundle: Bundle = Bundle()
        bundle.putParcelable(Assignment::class.java.name, model)
        mResult!!.setData(bundle)
        // The offline store is flushed and committed only on this path and the offline path.
        val offlineStore: OfflineStore = background.getOfflineStore()
        offlineStore.flush(null)
        offlineStore.commit()
        background.complete(this)
    }

    /**
     * Field order must match the Parcel constructor exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeParcelable(mModel, 0)
        dest.writeLong(mId)
        dest.writeParcelable(mResult, 0)
    }

    companion object {
        const val REQUEST_ID: String        = "createWork"
        const val ACTION_NAME: String       = "homeworks"
        const val CONTROLLER_NAME: String   = "api"

        /**
         * Android needs this field on Parcelable classes; it rebuilds instances through the
         * private Parcel constructor.
         */
        @JvmField val CREATOR: Parcelable.Creator<CreateAssignmentRequest?> = object : Parcelable.Creator<CreateAssignmentRequest?> {
            override fun createFromParcel(p: Parcel): CreateAssignmentRequest? = CreateAssignmentRequest(p)

            override fun newArray(size: Int): Array<CreateAssignmentRequest?> = arrayOfNulls(size)
        }
    }

    private val mAccount: Account?
    private val mBackgroundMode: Boolean
    private val mModel: Assignment?
    private val mId: Long
    private val mServer: Server?
    private val mUser: User?
    private var mResult: Result? = null
}
