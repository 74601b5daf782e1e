/*
 * Before a submission status change is uploaded, fetches the server's current copy of the
 * submission and reconciles it with the cached one. onBeforeProcessExecution returns true only
 * when the upload should go ahead, and most of its false paths have already reported completion.
 * When the server copy is clearly newer, it is written into the cache with an ok result. Otherwise
 * the offline edits held in the cached submission are copied onto the inherited status and grade
 * fields.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import app.homework.SubmissionParser
import app.web.request.SubmissionGet
import app.model.KeyedStore
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class UploadChangeSubmissionStatus : ChangeSubmissionStatusRequest {
  constructor(
    user: User?,
    account: Account?,
    server: Server?,
    isBackground: Boolean,
    submission: Submission?,
    assignment: Assignment?,
    accessToken: String?,
    deviceId: String?
  ) : super(user, account, server, isBackground, submission, assignment, accessToken, deviceId)


  override fun onBeforeProcessExecution(context: BackgroundContext): Boolean {
    super.onBeforeProcessExecution(context)
    val server = server
    val user = user
    // A missing server or user returns false without reporting completion.
    if (context == null || server == null || user == null) return false
    val backgroundMode = isBackgroundMode
    val webResponse = sendWebRequest(
      context,
      SubmissionGet(
        server,
        backgroundMode,
        assignment?.assignmentType ?: "",
        submission?.id ?: 0L
      ),
      account,
      user
    ) ?: run {
      context.onAsyncComplete(this)
      return false
    }

    val store: Any? = parseResponse(
      context, SubmissionParser(
        submission?.assignmentType ?: ""
      ), webResponse)
    if (store !is KeyedStore) {
      context.onAsyncComplete(this)
      return false
    }

    // The parsed store is keyed by class name; a missing or non-Submission entry sets the
    // invalidResponseJson result.
    val submission: Any? = store.get(Submission::class.java.getName())
    if (submission !is Submission) {
      setResult(Result("ASYNC/default/invalidResponseJson"))
      context.onAsyncComplete(this)
      return false
    }

    val ormDb = context.getDatabase(user.id)
    val submissionDao = ormDb.markDao
    // The value that replace returns for the server id must be a Submission, otherwise the
    // operation completes with no result.
    var cachedSubmission = submissionDao.replace(submission.id) as? Submission ?: run {
      context.onAsyncComplete(this)
      return false
    }
    // the server copy is more than ten minutes newer than the cached one: take it over
    if (cachedSubmission.updatedAt + 600000L < submission.updatedAt) {
      // assignmentType, studentAvatar and studentName survive consume, and offlineFlags is
      // cleared. For example, cached updatedAt 1,000,000 against server 1,700,000 gives 1,600,000
      // < 1,700,000, so the server copy wins; a server value of 1,500,000 would not.
      val assType = cachedSubmission.assignmentType
      val studentAvatar = cachedSubmission.studentAvatar
      val studentName = cachedSubmission.studentName
      cachedSubmission.consume(submission)
      cachedSubmission.assignmentType = assType
      cachedSubmission.studentAvatar = studentAvatar
      cachedSubmission.studentName = studentName
      cachedSubmission.offlineFlags = 0
      submissionDao.update(cachedSubmission)
      setResult(Result("ASYNC/uploadChangeSubmissionStatus/ok"))
      context.onAsyncComplete(this)
      return false
    } else {
      // re-apply the changes made offline
      if ((cachedSubmission.offlineFlags and 4) == 4)
        status = cachedSubmission.status

      // Mask 4 gates the status copy and mask 1 the grade copy: offlineFlags 5 copies both, 4 only
      // the status, 0 neither. Returning true lets the upload continue.
      if ((cachedSubmission.offlineFlags and 1) == 1)
        grade = cachedSubmission.grade
      return true
    }
  }

  /**
   * Restores through the superclass Parcel constructor, since this class declares no fields of its
   * own.
   */
  private constructor(parcel: Parcel) : super(parcel)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UploadChangeSubmissionStatus> = object : Parcelable.Creator<UploadChangeSubmissionStatus> {
      override fun createFromParcel(source: Parcel): UploadChangeSubmissionStatus {
        return UploadChangeSubmissionStatus(source)
      }

      override fun newArray(size: Int): Array<UploadChangeSubmissionStatus?> {
        return kotlin.arrayOfNulls(size)
      }
    }
    const val REQUEST_ID: String = "uploadChangeSubmissionStatus"
  }
}
