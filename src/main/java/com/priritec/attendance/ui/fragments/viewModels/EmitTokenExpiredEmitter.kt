/*
 * Emits an error result with a token-expired code and null data, so collectors must not expect a
 * list here.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitTokenExpiredEmitter() {
    emit(
        RepositoryResult.error<List<Any>>(
            "ASYNC/attendance_registers_repository_load/tokenExpired",
            null
        )
    )
}
