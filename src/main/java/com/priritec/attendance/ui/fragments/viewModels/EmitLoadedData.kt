/*
 * Wraps register data that is already built in a success result and emits it once; the body is the
 * same as EmitRegistersData.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitLoadedData(
    attendanceRegistersData: AttendanceRegistersData
) {
    emit(RepositoryResult.success(data = attendanceRegistersData))
}
