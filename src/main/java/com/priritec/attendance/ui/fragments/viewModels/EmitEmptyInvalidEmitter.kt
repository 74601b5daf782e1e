/*
 * Emits an error result with an invalid-response code, carrying an empty list so collectors still
 * get a list.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitEmptyInvalidEmitter() {
    emit(
        RepositoryResult.error(
            "ASYNC/attendance_registers_repository_load/invalidResponseJson",
            emptyList<Any>()
        )
    )
}
