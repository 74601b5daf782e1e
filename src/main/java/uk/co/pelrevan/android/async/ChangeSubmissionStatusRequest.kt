/*
 * Sends a change of status, grade or both for one submission to the server and mirrors the outcome
 * in the local database. process builds a SubmissionWebRequest. If no response arrives and the
 * recorded result code is a connection-type error, it calls storeOffline, which applies the change
 * locally, sets offlineFlags bits and inserts offline events. If the server returns a parsed
 * Submission, the stored row takes the returned values, pending offline events of the same type
 * are replaced by one new event, and offlineFlags is reset to 0. The outcome is reported through
 * mResult and background.onAsyncComplete, and all state, including mResult, round-trips through a
 * Parcel.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.data.repo.SubmissionEventDao as HomeworkDao
import app.data.repo.SubmissionDao as MarkDao
import app.model2.SubmissionFilter
import java.io.IOException
import java.sql.SQLException
import java.util.UUID
import app.web.WebResponse
import app.homework.SubmissionParser
import app.web.request.SubmissionWebRequest
import app.model.KeyedStore
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

open class ChangeSubmissionStatusRequest : AsyncOperation {
  /**
   * process does nothing useful unless user, server and submission are all non-null, and user.id
   * selects the per-user database.
   */
  val user: User?

  val account: Account?

  val server: Server?

  val isBackgroundMode: Boolean

  /**
   * Its id goes into the web request, the request id and the markDao.replace call in storeOffline.
   */
  val submission: Submission?

  val assignment: Assignment?

  var status: String?

  var grade: String?

  private var mResult: Result? = null

  /**
   * status and grade may each be null: a null value leaves that field untouched, and when both are
   * null process reports the error result.
   */
  constructor(
    user: User?,
    account: Account?,
    server: Server?,
    backgroundMode: Boolean,
    submission: Submission?,
    assignment: Assignment?,
    status: String?,
    grade: String?
  ) {
    this.user = user
    this.account = account
    this.server = server
    isBackgroundMode = backgroundMode
    this.submission = submission
    this.assignment = assignment
    this.status = status
    this.grade = grade
  }

  /**
   * The submission id makes requests for different submissions distinct, so an id x gives
   * changeSubmissionStatus_x. With a null submission the suffix is the text null.
   */
  override fun getRequestId(): String {
    return REQUEST_ID + "_" + submission?.id
  }

  override fun getPriority(): Int {
    return 5
  }

  override fun getResult(): Result? {
    return mResult
  }

  override fun setResult(mResult: Result?) {
    this.mResult = mResult
  }

  /**
   * Hook for subclasses: returning false makes process return at once, without setting a result or
   * signalling completion.
   */
  protected open fun onBeforeProcessExecution(background: BackgroundContext): Boolean {
    return true
  }

  override fun process(background: BackgroundContext) {
    if (!onBeforeProcessExecution(background)) return
    // Local copies let the null check below hold for the rest of the method.
    val server = server
    val user = user
    val submission = submission
    if (server == null || user == null || submission == null) {
      // Missing inputs end the operation through onComplete with no result set.
      onComplete(background, this)
      return
    }
    var submissionOut: Submission? = null
    var statusEvt: SubmissionEvent? = null
    var gradeEvt: SubmissionEvent? = null
    // With neither grade nor status given, no request is sent, submissionOut stays null and the
    // error result below is reported.
    if (grade != null || status != null) {
      val request: SubmissionWebRequest
      request = SubmissionWebRequest(
          server,
          isBackgroundMode,
          submission.id,
          submission.assignmentType ?: "",
          grade,
          status
      )
      // A null response means the send failed, and the result code already recorded on this
      // operation decides whether the change is kept offline. Any other code is left as it is and
      // the operation simply completes.
      val response: WebResponse = sendWebRequest(background, request, account, user) ?: run {
        val result = getResult()
        if (result?.result.equals(
                "ASYNC/default/webConnectionError",
                true
            ) || result?.result.equals(
                "ASYNC/default/webNoConnection", true
            ) || result?.result.equals(
                "ASYNC/default/webNoRoaming", true
            ) || result?.result.equals("ASYNC/default/webError", true)
        ) {
          // No connection: keep the change locally until it can be uploaded
          try {
            // storeOffline returns the status event at index 0 and the grade event at index 1, and
            // either may be null.
            val arr = storeOffline(background.getDatabase(user.id), submission)
            statusEvt = arr[0]
            gradeEvt = arr[1]
          } catch (ex: IOException) {
            ex.printStackTrace()
          }
          mResult = Result("ASYNC/changeSubmissionStatus/storedOffline")
          val bundle = Bundle()
          // Status events go under the key suffixed _4 and grade events under _1, the same values
          // storeOffline ORs into offlineFlags for status and grade.
          bundle.putParcelable(SubmissionEvent::class.java.name + "_4", statusEvt)
          bundle.putParcelable(SubmissionEvent::class.java.name + "_1", gradeEvt)
          mResult?.data = bundle
        }
        background.onAsyncComplete(this)
        return
      }
      val parser = SubmissionParser(submission.assignmentType ?: "")
      val parsed = parseResponse(background, parser, response)
      // A reply that does not parse into a KeyedStore leaves mResult unchanged. An instance whose
      // class is exactly UploadChangeSubmissionStatus stops here; any other instance resets the
      // stored submission's offlineFlags to 0.
      if (parsed !is KeyedStore) {
        if (javaClass == UploadChangeSubmissionStatus::class.java) {
          background.onAsyncComplete(this)
          return
        }
        val markDao: MarkDao = background.getDatabase(user.id).getMarkDao()
        val existing: Submission? = markDao.findSubmission(submission.id)
        existing?.offlineFlags = 0
        if (existing != null) markDao.update(existing)
        background.onAsyncComplete(this)
        return
      }
      val returnedSub = parsed.get(Submission::class.java.name)
      // A store with no Submission under its class name gives the generic error result.
      if (returnedSub !is Submission) {
        setResult(Result("ASYNC/default/error"))
        background.onAsyncComplete(this)
        return
      }
      val markDao: MarkDao = background.getDatabase(user.id).getMarkDao()
      val homeworkDao: HomeworkDao = background.getDatabase(user.id).getHomeworkDao()
      // The row is found by the id the server returned. If none exists, nothing is written,
      // submissionOut stays null and the error result is reported.
      val existing: Submission? = markDao.findSubmission(returnedSub.id)
      if (existing != null) {
        if (status != null) {
          // The local row takes the server's returned value rather than the requested one.
          existing.status = returnedSub.status
          // The new event is built from the returned submission, so its submissionStatus is the
          // server's status.
          statusEvt = createEvent(returnedSub)
          statusEvt!!.eventType = SubmissionEvent.FeedbackType.STATUS.label
          statusEvt!!.content = returnedSub.status
          val filter = SubmissionFilter()
          filter.eventType = SubmissionEvent.FeedbackType.STATUS.label
          filter.submission = existing
          filter.isOffline = true
          filter.isOfflineFilterable = true
          try {
            // Pending offline STATUS events for this submission are deleted before the
            // confirmed event is inserted.
            val list: List<SubmissionEvent> = homeworkDao
                .queryAll(filter, null) as List<SubmissionEvent>
            for (e in list) homeworkDao.delete(e)
            homeworkDao.insert(statusEvt)
          } catch (e: SQLException) {
            e.printStackTrace()
            // A database failure returns before markDao.update, so the row keeps its offlineFlags.
            // A failure on the status step also skips the grade step.
            mResult = Result("ASYNC/default/ormAccessRejection")
            background.onAsyncComplete(this)
            return
          }
        }
        if (grade != null) {
          existing.grade = returnedSub.grade
          gradeEvt = createEvent(returnedSub)
          gradeEvt!!.eventType = SubmissionEvent.FeedbackType.GRADE.label
          gradeEvt!!.content = returnedSub.grade
          // The same replacement as for status, applied to pending offline GRADE events.
          val filter = SubmissionFilter()
          filter.eventType = SubmissionEvent.FeedbackType.GRADE.label
          filter.submission = existing
          filter.isOffline = true
          filter.isOfflineFilterable = true
          try {
            val list: List<SubmissionEvent> = homeworkDao
                .queryAll(filter, null) as List<SubmissionEvent>
            for (e in list) homeworkDao.delete(e)
            homeworkDao.insert(gradeEvt)
          } catch (e: SQLException) {
            e.printStackTrace()
            mResult = Result("ASYNC/default/ormAccessRejection")
            background.onAsyncComplete(this)
            return
          }
        }
        // offlineFlags goes to 0 whichever fields were sent, clearing bits set earlier for either
        // field.
        existing.offlineFlags = 0
        markDao.update(existing)
      }
      submissionOut = existing
    }
    if (submissionOut == null) {
      mResult = Result("ASYNC/changeSubmissionStatus/error")
      background.onAsyncComplete(this)
      return
    }
    // The bundle carries the updated row and the new events; an event is null when its field was
    // not sent.
    mResult = Result("ASYNC/changeSubmissionStatus/ok")
    val resultData = Bundle()
    resultData.putParcelable(Submission::class.java.name, submissionOut)
    resultData.putParcelable(SubmissionEvent::class.java.name + "_4", statusEvt)
    resultData.putParcelable(SubmissionEvent::class.java.name + "_1", gradeEvt)
    mResult?.data = resultData
    background.onAsyncComplete(this)
  }

  /**
   * Applies status and grade to the row returned by markDao.replace for the submission id, ORs 4
   * for status and 1 for grade into offlineFlags, and inserts an offline event for each field. For
   * example, existing flags 1 plus a new status give 1 or 4 = 5. When no row comes back, nothing
   * is written and both array entries are null.
   */
  fun storeOffline(
    daoProvider: AppDatabase,
    submission: Submission
  ): Array<SubmissionEvent?> {
    var statusEvt: SubmissionEvent? = null
    var gradeEvt: SubmissionEvent? = null
    val markDao: MarkDao = daoProvider.getMarkDao()
    val homeworkDao: HomeworkDao = daoProvider.getHomeworkDao()
    val original: Submission? = markDao.replace(submission.id) as Submission?
    if (original != null) {
      var offlineFlags: Int = original.offlineFlags
      val status = this.status
      if (status != null) {
        original.status = status
        offlineFlags = offlineFlags or 4
        statusEvt = createEvent(submission)
        statusEvt!!.isOffline = true
        statusEvt!!.eventType = SubmissionEvent.FeedbackType.STATUS.label
        statusEvt!!.content = this.status
        homeworkDao.insert(statusEvt)
      }
      val grade = this.grade
      if (grade != null) {
        original.grade = grade
        offlineFlags = offlineFlags or 1
        gradeEvt = createEvent(submission)
        gradeEvt!!.isOffline = true
        gradeEvt!!.eventType = SubmissionEvent.FeedbackType.GRADE.label
        gradeEvt!!.content = this.grade
        homeworkDao.insert(gradeEvt)
      }
      original.offlineFlags = offlineFlags
      markDao.update(original)
    }
    return arrayOf<SubmissionEvent?>(statusEvt, gradeEvt)
  }

  /**
   * Both timestamps come from one clock reading, so createdAt equals updatedAt, and each call gets
   * a new random UUID as id. The identifiers, names, assignment id and current status are copied
   * from the given submission.
   */
  private fun createEvent(submission: Submission): SubmissionEvent {
    val createdAt = System.currentTimeMillis()
    val event: SubmissionEvent = SubmissionEvent.createBlank()
    event.submissionId = submission.id
    event.createdAt = createdAt
    event.updatedAt = createdAt
    event.userId = submission.teacherId
    event.userName = submission.studentName
    event.teacherId = submission.teacherId
    event.teacherName = submission.teacherName
    event.id = UUID.randomUUID().toString()
    event.assignmentId = submission.assignmentId
    event.submissionStatus = submission.status
    return event
  }

  /**
   * The field order must match the Parcel constructor exactly. The Boolean is written as 1 or 0,
   * and mResult travels too, so a restored operation keeps its outcome.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(user, 0)
    dest.writeParcelable(account, 0)
    dest.writeParcelable(server, 0)
    dest.writeInt(if (isBackgroundMode) 1 else 0)
    dest.writeParcelable(submission, 0)
    dest.writeParcelable(assignment, 0)
    dest.writeString(status)
    dest.writeString(grade)
    dest.writeParcelable(mResult, 0)
  }

  /**
   * Reads fields in the order writeToParcel wrote them, after the superclass has read its own
   * part.
   */
  constructor(source: Parcel) : super(source) {
    user = source.readParcelable<User>(User::class.java.classLoader)
    account = source.readParcelable<Account>(Account::class.java.classLoader)
    server = source.readParcelable<Server>(Server::class.java.classLoader)
    isBackgroundMode = source.readInt() == 1
    submission = source.readParcelable<Submission>(Submission::class.java.classLoader)
    assignment = source.readParcelable<Assignment>(Assignment::class.java.classLoader)
    status = source.readString()
    grade = source.readString()
    mResult = source.readParcelable<Result>(Result::class.java.classLoader)
  }

  companion object {
    const val REQUEST_ID: String = "changeSubmissionStatus"

    const val CONTROLLER_NAME: String = "api"

    const val SUBMISSION_HOMEWORK_ACTION_NAME: String = "homework_submissions"

    const val SUBMISSION_COMMENTS_ACTION_NAME: String = "submission_comments"

    /**
     * Lets the Parcelable framework rebuild instances through the Parcel constructor.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<ChangeSubmissionStatusRequest> =
        object : Parcelable.Creator<ChangeSubmissionStatusRequest> {
          override fun createFromParcel(parcel: Parcel): ChangeSubmissionStatusRequest {
            return ChangeSubmissionStatusRequest(parcel)
          }

          override fun newArray(size: Int): Array<ChangeSubmissionStatusRequest?> {
            return arrayOfNulls(size)
          }
        }
  }
}
