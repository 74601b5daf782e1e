/*
 * Emits one success result holding register data whose three lists are all empty, so collectors
 * see a finished load with nothing in it.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitEmptyData() {
    // The status is success, while EmitEmptyDataWithZeroCount sends the same empty payload as
    // loading.
    emit(
        RepositoryResult.success(
            data = AttendanceRegistersData(
                emptyList(),
                emptyList(),
                emptyList()
            )
        )
    )
}
