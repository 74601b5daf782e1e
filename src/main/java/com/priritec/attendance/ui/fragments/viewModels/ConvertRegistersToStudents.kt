/*
 * Passes a registers result through the view model's conversion to register students and forwards
 * every value of the returned flow to the current collector.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.ConvertRegistersToStudents(
    model: AttendanceRegistersFragmentViewModel,
    registersData: RepositoryResult<AttendanceRegistersData>
) {
    // emitAll collects the converted flow to completion, so this call returns only after its last
    // value.
    emitAll(
        model.convertAttendanceRegistersToAttendanceRegisterStudents(registersData)
    )
}
