/*
 * Re-emits the given result through its copy() method; LoadRegistersFromRepository uses it to pass
 * on results that are not successful.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitFailure(
    result: RepositoryResult<AttendanceRegistersData>
) {
    // Unlike its private neighbours, this helper is internal.
    emit(result.copy())
}
