/*
 * Emits the same invalid-response error as the list emitter, but carries an
 * AttendanceRegistersData of three empty lists for collectors that expect that type.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.invalidResponseEmitter() {
    emit(
        RepositoryResult.error(
            "ASYNC/attendance_registers_repository_load/invalidResponseJson",
            AttendanceRegistersData(emptyList(), emptyList(), emptyList())
        )
    )
}
