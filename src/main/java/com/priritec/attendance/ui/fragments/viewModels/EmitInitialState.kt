/*
 * Emits one success result whose data is null, so collectors must tell success without a payload
 * apart from success with empty lists.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitInitialState() {
    emit(RepositoryResult.success(data = null))
}
