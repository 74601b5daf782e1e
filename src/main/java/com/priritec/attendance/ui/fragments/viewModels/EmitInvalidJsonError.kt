/*
 * Emits one error result with no data, named by a fixed key string; any code that matches on that
 * key must keep it identical to this text.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitInvalidJsonError() {
    emit(RepositoryResult.error("ASYNC/attendance_registers_repository_load/invalidResponseJson", null))
}
