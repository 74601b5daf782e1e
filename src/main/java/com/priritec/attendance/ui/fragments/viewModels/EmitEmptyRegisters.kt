/*
 * Emits a single loading result with no data, so collectors must handle a null payload while
 * loading.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<RepositoryResult<AttendanceRegistersData>>.EmitEmptyRegisters() {
    // The empty-data helpers attach three empty lists instead of null.
    emit(RepositoryResult.loading(null))
}
