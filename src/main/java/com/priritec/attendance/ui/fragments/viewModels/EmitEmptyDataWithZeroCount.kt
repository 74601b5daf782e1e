/*
 * Emits one loading result carrying register data with three empty lists, giving collectors a
 * non-null payload while the load is still running.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitEmptyDataWithZeroCount() {
    // The status is loading, not success, even though data is attached.
    emit(
        RepositoryResult.loading(
            AttendanceRegistersData(
                emptyList(),
                emptyList(),
                emptyList()
            )
        )
    )
}
