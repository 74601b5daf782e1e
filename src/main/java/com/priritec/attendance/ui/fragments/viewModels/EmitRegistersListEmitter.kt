/*
 * Emits the given attendance registers as the data of a success result, passing the list on
 * without sorting or filtering.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.FlowCollector
import uk.co.pelrevan.android.db.entities.AttendanceRegister

internal suspend fun FlowCollector<Any?>.emitRegistersListEmitter(attendanceRegistersList: List<AttendanceRegister>) {
    emit(
        RepositoryResult.success(
            data = attendanceRegistersList
        )
    )
}
