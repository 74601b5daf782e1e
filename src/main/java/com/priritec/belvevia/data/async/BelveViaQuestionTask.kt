/*
 * Fetches the next unanswered spelling-test question for an assignment that has exactly one
 * submission, chaining four web requests: trays, the trays' tasks (the questions), the submission,
 * and that submission's per-task answer records. process() picks the reference user id, runs
 * loadBelveViaTask, stores its Result through mergeResults and then calls onComplete.
 * loadBelveViaTask matches each question to its answer record and picks a not-done question,
 * working out its position and attempt number. When none remain, it marks the assignment finished
 * in the database and, if shouldStart is set, clears a preference and completes the matching to-do
 * item. The task also travels as a Parcelable, so writeToParcel and the creator must keep the same
 * field order.
 */
package com.priritec.belvevia.data.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.component.BackgroundContext
import app.homework.SubmissionParser
import app.model.ItemHolder
import app.model.KeyedStore
import app.prefs.AppPrefs
import app.spelling2.SpellingSubmissionTasksRequest
import app.spelling2.SpellingTrayTasksRequest
import app.spelling2.SpellingTraysRequest
import app.spellingtestparsers.BelveViaSubmissionsParser
import app.spellingtestparsers.BelveViaTrayTasksParser
import app.spellingtestparsers.BelveViaTraysParser
import app.web.request.SubmissionGet
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.models.BelveViaTray
import uk.co.pelrevan.android.models.BelveViaTrayTask
import java.sql.SQLException
import java.util.Collections
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

/**
 * mResult holds the outcome returned by getResult, and it can be restored from a parcel.
 * mReferenceUserId is derived in process and chooses which user's database and preference key are
 * used.
 */
open class BelveViaQuestionTask(
    open val user: User,
    open val account: Account,
    open val server: Server,
    open val backgroundMode: Boolean,
    open val studentId: Long,
    open val assignment: Assignment?,
    private val shouldStart: Boolean,
    private var mResult: Result? = null,
    private var mReferenceUserId: Long = 0
) : AsyncOperation() {

    /**
     * Hook for subclasses; returning false makes process exit before any request and without
     * calling onComplete.
     */
    protected open fun onBeforeProcessExecution(background: BackgroundContext): Boolean {
        return true
    }

    override fun getRequestId(): String {
        return "getBelveViaQuestion"
    }

    public override fun getResult(): Result? {
        return mResult
    }

    override fun setResult(result: Result?) {
        this.mResult = result
    }
	
	public override fun process(background: BackgroundContext) {
		if (!onBeforeProcessExecution(background)) {
			return
		}
		// A nonzero studentId wins; for example, studentId 0 with user.id 42 gives 42.
		mReferenceUserId = if (studentId != 0L) studentId else user.id
        val submissionIds = assignment?.submissionIds
        // With zero or several submission ids nothing is loaded and mResult keeps its earlier
        // value, but onComplete still runs.
        if (submissionIds != null && submissionIds.size == 1) {
		    val result = loadBelveViaTask(background, server, backgroundMode, submissionIds[0], assignment)
            mergeResults(result)
        }
		onComplete(background, this)
    }

    private fun loadBelveViaTask(
        context: BackgroundContext,
        server: Server,
        backgroundMode: Boolean,
        submissionId: Long,
        assignmentData: Assignment?
    ): Result? {
        // Load spelling test trays list
        val trayIds = assignmentData?.trayIds
        // A null response returns the currently stored result unchanged, so the caller sees
        // whatever mResult held before this run.
        val trayContent = sendWebRequest(
            context,
            SpellingTraysRequest(server, backgroundMode, trayIds),
            account, user
        ) ?: return getResult()
        // The as? cast also bails out when the parser yields something other than an ItemHolder.
        val itemHolder =
            parseResponse(context, BelveViaTraysParser(), trayContent) as? ItemHolder ?: return getResult()
        val trays: MutableList<BelveViaTray> = ArrayList<BelveViaTray>()
        for (child in itemHolder.items) {
            if (child is BelveViaTray) {
                trays.add(child)
            }
        }
        if (trays.isEmpty()) {
            return Result("ASYNC/default/invalidResponseJson")
        }
        val trayTaskIds: MutableList<Long> = ArrayList()
        for (tray in trays) {
            // Trays with null or empty task lists are skipped; ids from all trays are concatenated
            // in tray order, and duplicates are kept.
            if (tray.taskIds != null && tray.taskIds.isNotEmpty()) {
                trayTaskIds.addAll(tray.taskIds)
            }
        }
        if (trayTaskIds.isEmpty()) {
            return Result("ASYNC/default/invalidResponseJson")
        }

        // Load spelling test questions from all trays
        val trayTasksContent = sendWebRequest(
            context,
            SpellingTrayTasksRequest(server, backgroundMode, trayTaskIds),
            account, user
        ) ?: return getResult()
        val trayTasksHolder =
            parseResponse(context, BelveViaTrayTasksParser(), trayTasksContent) as? ItemHolder ?: return getResult()
        val questions: MutableList<BelveViaTrayTask> = ArrayList<BelveViaTrayTask>()
        for (child in trayTasksHolder.items) {
            if (child is BelveViaTrayTask) {
                questions.add(child)
            }
        }
        if (questions.isEmpty()) {
            return Result("ASYNC/default/invalidResponseJson")
        }

        // Load submission details
        val submissionContent = sendWebRequest(
            context,
            SubmissionGet(
                server, backgroundMode,
                assignmentData?.assignmentType ?: Assignment.AssignmentKind.SPELLING_TEST.typeName,
                submissionId
            ),
            account, user
        ) ?: return getResult()
        // The assignment type falls back to the spelling-test type name when the assignment or its
        // type is null, and the same value is given to the request and the parser.
        val submissionStore = parseResponse(
            context, SubmissionParser(
                assignmentData?.assignmentType ?: Assignment.AssignmentKind.SPELLING_TEST.typeName
            ),
            submissionContent
        ) as? KeyedStore ?: return getResult()
        // The parsed store is keyed by class name, so the submission is looked up under
        // Submission's fully qualified name.
        val submission = submissionStore.get(Submission::class.java.name) as? Submission
            ?: return Result("ASYNC/default/invalidResponseJson")
        val submissionTaskIds = submission.getTaskIds()
        if (submissionTaskIds.size == 0) {
            return Result("ASYNC/default/invalidResponseJson")
        }
        val submissionsContent = sendWebRequest(
            context,
            SpellingSubmissionTasksRequest(server, backgroundMode, submissionTaskIds),
            account, user
        ) ?: return getResult()
        val submissionTasksHolder =
            parseResponse(context, BelveViaSubmissionsParser(), submissionsContent) as? ItemHolder ?: return getResult()
        val submissionTasks: MutableList<BelveViaSubmissionTask> = ArrayList<BelveViaSubmissionTask>()
        for (child in submissionTasksHolder.items) {
            if (child is BelveViaSubmissionTask) {
                submissionTasks.add(child)
            }
        }
        if (submissionTasks.isEmpty()) {
            return Result("ASYNC/default/invalidResponseJson")
        }

        // Find a new (not done) question
        var nextItem: BelveViaTrayTask? = null
        var order = 0
        val notDone: MutableList<BelveViaTrayTask> = ArrayList()
        // A copy is used so each answer record is consumed by at most one question; a question
        // with no record never counts as not done.
        val unmatchedStats: MutableList<BelveViaSubmissionTask> = ArrayList(submissionTasks)
        for (task in questions) {
            val it = unmatchedStats.iterator()
            while (it.hasNext()) {
                val stat: BelveViaSubmissionTask = it.next()
                if (stat != null && stat.belveViaTrayTaskId == task.id) {
                    // A question counts as not done only if no attempt is correct and at least one
                    // attempt text is empty. For example, a wrong first attempt with an empty
                    // second text is not done, while three filled wrong attempts are done.
                    if (!stat.isAttempt1Correct
                        && !stat.isAttempt2Correct && !stat.isAttempt3Correct
                        && (TextUtils.isEmpty(stat.attempt1Text)
                                || TextUtils.isEmpty(stat.attempt2Text)
                                || TextUtils.isEmpty(stat.attempt3Text))
                    ) {
                        notDone.add(task)
                    }
                    // The record is removed whether or not the question was added, and the inner
                    // scan stops at the first match.
                    it.remove()
                    break
                }
            }
        }
        if (notDone.isNotEmpty()) {
            // Randomize questions' order
            if (assignmentData != null && assignmentData.isRandomOrder) {
                Collections.shuffle(notDone)
            }
            nextItem = notDone[0]
            // Position counts finished questions plus one; for example, 10 questions with 4 not
            // done gives order 7.
            order = questions.size - notDone.size + 1
        }
        // Find out item's attempt number
        var attempt = 0
        if (nextItem != null) {
            for (stat in submissionTasks) {
                if (stat != null && nextItem.id == stat.belveViaTrayTaskId) {
                    // The attempt is the first attempt slot whose text is empty; for example,
                    // attempt1Text "cat" with an empty attempt2Text gives 2. If all three texts
                    // are filled it is 0.
                    attempt = if (TextUtils.isEmpty(stat.attempt1Text)) 1 else if (TextUtils.isEmpty(stat.attempt2Text)) 2 else if (TextUtils.isEmpty(
                            stat.attempt3Text
                        )
                    ) 3 else 0
                    break
                }
            }
        }
        // With no question left, nextItem stays null and order and attempt stay 0, and the
        // assignment is marked as having used all attempts.
        if (notDone.isEmpty()) {
            val db = context.getDatabase(mReferenceUserId)
			val assignmentDao = db.getAssignmentDao()
			
			assignmentData?.finishedAllAttempts = true
            if (assignmentData != null) {
				assignmentDao.update(assignmentData)
			}

            // If flag is set (test is started) remove updated notification timestamp and mark task as completed
            if (shouldStart) {
                val editor = AppPrefs.getInstance().edit()
                if (editor != null) {
                    // The key combines the reference user id, the assignment id and studentId, so
                    // it must match the format used wherever the key is written.
                    editor.remove("app.smhw.submissionUpdatedMillis_" + mReferenceUserId + "_" + assignmentData?.id + "-" + studentId)
                        ?.apply()
                }
                val toDoDao = context.getDatabase(mReferenceUserId).getToDoItemDao()
				try {
					@Suppress("UNCHECKED_CAST")
					val toDoItems = toDoDao.getAll() as List<ToDoItem>
					if (toDoItems.isNotEmpty()) {
						for (item in toDoItems) {
							val classTaskId: Long? = item.classTaskId
							if (classTaskId != null) {
								// Only the first to-do item whose classTaskId equals the
								// assignment id is completed. With a null assignment, no non-null
								// classTaskId can match.
								if (classTaskId == assignmentData?.id) {
									item.isCompleted = true
									toDoDao.update(item)
									break
								}
							}
						}
					}
				} catch (e: SQLException) {
					// A database error here is only printed; the ok Result below is still built
					// and returned.
					e.printStackTrace()
				}
            }
        }

        // Return Result with a new question (or null), its number, attempt number and saved submission statistics
        val result = Result("ASYNC/getBelveViaQuestion/ok")
        val resultData = Bundle()
        resultData.putParcelable(BelveViaTrayTask::class.java.name, nextItem)
        resultData.putInt("order", order)
        resultData.putInt("attempt", attempt)
        // Statistics include every answer record loaded, not just those matched to a question.
        resultData.putParcelableArrayList("statistics", ArrayList(submissionTasks))
        result.data = resultData
        return result
    }

    /**
     * Booleans are written as ints 1/0, and the field order here must match the reads in
     * createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(user, flags)
        out.writeParcelable(account, flags)
        out.writeParcelable(server, flags)
        out.writeInt(if (backgroundMode) 1 else 0)
        out.writeLong(studentId)
        out.writeParcelable(assignment, flags)
        out.writeInt(if (shouldStart) 1 else 0)
        out.writeParcelable(mResult, flags)
        out.writeLong(mReferenceUserId)
    }

    // Merge the results
    protected open fun mergeResults(result: Result?) {
        // The new result replaces the old one, including with null; subclasses can override this
        // to combine results instead.
        this.mResult = result
    }

    companion object {
        const val CONTROLLER_NAME = "api"
        /**
         * Same string that getRequestId returns.
         */
        const val REQUEST_ID = "getBelveViaQuestion"
        const val SPELLING_TEST_TRAYS_ACTION_NAME = "spelling_test_trays"
        const val SPELLING_TEST_TRAY_TASKS_ACTION_NAME = "spelling_test_tray_tasks"
        const val SPELLING_TEST_SUBMISSION_TASKS_ACTION_NAME = "spelling_test_submission_tasks"
        const val SPELLING_TEST_SUBMISSIONS_ACTION_NAME = "spelling_test_submissions"
		
		/**
		 * Exposed as a static JVM field because Android's Parcelable mechanism looks for a static
		 * CREATOR field.
		 */
		@JvmField val CREATOR: Parcelable.Creator<BelveViaQuestionTask> = BelveViaQuestionTaskCreator() 
    }

    class BelveViaQuestionTaskCreator : Parcelable.Creator<BelveViaQuestionTask> {
		override fun createFromParcel(parcel: Parcel): BelveViaQuestionTask {
			val classLoader = BelveViaQuestionTask::class.java.classLoader

			// The arguments follow the constructor order, which matches the write order. The !! on
			// user, account and server throws if a null was written for them, while assignment and
			// the result may come back null.
			val task = BelveViaQuestionTask(
				parcel.readParcelable<User>(classLoader)!!,
				parcel.readParcelable<Account>(classLoader)!!,
				parcel.readParcelable<Server>(classLoader)!!,
				parcel.readInt() != 0,
				parcel.readLong(),
				parcel.readParcelable<Assignment>(classLoader),
				parcel.readInt() != 0,
				parcel.readParcelable<Result>(classLoader),
				parcel.readLong()
			)
			return task
		}

		override fun newArray(size: Int): Array<BelveViaQuestionTask?> {
			return arrayOfNulls(size)
		}
	}
}
