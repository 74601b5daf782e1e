/*
 * Chains a registers result into a repository record creation that uses the caller's register,
 * session, class and user details, then forwards whatever flow that branch returns.
 */
package com.priritec.attendance.ui.fragments.viewModels

import android.accounts.Account
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.util.Date

// Loads from the repository only after a successful result; any other result is passed on as it is.
private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.LoadRegistersFromRepository(
    model: AttendanceRegistersFragmentViewModel,
    registerId: Long,
    user: User,
    account: Account,
    server: Server,
    sessionId: Long,
    classId: Long,
    date: Date,
    token: String,
    year: String,
    classIndex: Int?,
    title: String,
    isEditable: Boolean,
    isShared: Boolean,
    registersData: RepositoryResult<AttendanceRegistersData>
) {
    // Both branches yield a flow and emitAll collects it fully, so this call ends only after the
    // repository flow finishes or the single re-emitted result is sent.
    emitAll(
        if (registersData.status == RepositoryResult.Status.SUCCESS) {
            // The fifth argument is always false, and the successful registersData payload is not
            // passed on. sessionId and classId are both Long, token and year are both String, and
            // three Booleans appear, so the order must match createRecord exactly.
            model.attendanceRegistersRepository.createRecord(
                registerId,
                user,
                account,
                server,
                false,
                sessionId,
                classId,
                date,
                token,
                year,
                classIndex,
                title,
                isEditable,
                isShared
            )
        } else flow { EmitFailure(registersData) }
    )
}
