/*
 * Passes a register's ids, date, name, description, editability, user context and aggregate to the
 * view model's conversion into register students, then re-emits every value that conversion flow
 * produces. The incoming registers result goes last, whatever its status. The helper adds no logic
 * of its own; the order and content of emissions come entirely from the view model.
 */
package com.priritec.attendance.ui.fragments.viewModels

import android.accounts.Account
import app.attendance3.AttendanceRegistersAggregate
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.util.Date

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.LoadRegisterStudents(
    model: AttendanceRegistersFragmentViewModel,
    registerId: Long,
    user: User,
    account: Account,
    server: Server,
    sessionId: Long,
    date: Date,
    name: String,
    description: String,
    isEditable: Boolean,
    registersAggregate: AttendanceRegistersAggregate,
    registersData: RepositoryResult<AttendanceRegistersData>
) {
    // Arguments must keep the order the view model method declares; registerId and sessionId are
    // both Long and name and description are both String, so a swap would still compile.
    emitAll(
        model.convertAttendanceRegistersDataToAttendanceRegisterStudents(
            registerId,
            user,
            account,
            server,
            sessionId,
            date,
            name,
            description,
            isEditable,
            registersAggregate,
            registersData
        )
    )
}
