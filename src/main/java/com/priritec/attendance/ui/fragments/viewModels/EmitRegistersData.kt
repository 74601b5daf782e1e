/*
 * Emits the given register data as one success result, the same emission EmitLoadedData makes, so
 * collectors cannot tell which helper produced it.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitRegistersData(
    attendanceRegistersData: AttendanceRegistersData
) {
    emit(RepositoryResult.success(data = attendanceRegistersData))
}
