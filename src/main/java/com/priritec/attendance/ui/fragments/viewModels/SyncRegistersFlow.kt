/*
 * Handles the result of a register fetch. A failed result is either retried through the view model
 * or passed on unchanged. A success triggers an entry delete in the repository, followed by the
 * repository's updateDate flow. The view model's sync flag is set around the delete, and all
 * output reaches the caller through emitAll.
 */
package com.priritec.attendance.ui.fragments.viewModels

import android.accounts.Account
import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import java.util.Date

internal suspend fun FlowCollector<Any?>.syncRegistersFlow(
    model: AttendanceRegistersFragmentViewModel,
    teacherId: Long,
    user: User,
    account: Account,
    server: Server,
    schoolId: Long,
    academicYearStart: Date,
    className: String,
    assessmentPeriod: String,
    timeoutRetry: Int,
    dataOnly: Boolean,
    sourceResult: RepositoryResult<Any>
) {
    if (sourceResult.status != RepositoryResult.Status.SUCCESS) {
        // For example, a code of WebConnectionError with timeoutRetry 2 is retried, while a null
        // code or a timeoutRetry of 0 is not.
        val shouldRetryConnection = (sourceResult.resultCode?.lowercase()?.contains("webconnectionerror")
            ?: false) && (timeoutRetry > 0)

        // Connection errors are retried while attempts remain; other failures are passed on.
        if (sourceResult.status == RepositoryResult.Status.ERROR && shouldRetryConnection) {
            model.retry(schoolId, academicYearStart, assessmentPeriod, className, dataOnly, (timeoutRetry - 1))
            val retFlow: (suspend FlowCollector<Any?>.() -> Unit) = {}

            // Emits nothing for this attempt, so any result has to come from the retry call.
            emitAll(flow(retFlow))
            return
        }

        emitAll(flow { emit(sourceResult) })
        return
    }

    model.isDataSyncing = true
    val entryResult = model.attendanceRegistersRepository.deleteEntry(
        teacherId, user, account, server, false, schoolId, academicYearStart, className
    )

    model.isDataSyncing = false
    // A null or false delete result counts as failure and leaves isDataRefreshNeeded unchanged.
    if (entryResult == true) {
        model.isDataRefreshNeeded = false
        emitAll(model.attendanceRegistersRepository.updateDate(teacherId, schoolId, academicYearStart, assessmentPeriod, className))
    }
    else {
        emitAll(flow { emit(RepositoryResult.error<Any>("R/S/unspecified/Curricula/not-loaded", null)) })
    }
}
