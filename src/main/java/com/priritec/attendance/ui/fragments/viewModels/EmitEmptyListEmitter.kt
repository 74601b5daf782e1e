/*
 * Emits a success result whose data is an empty list, meaning the load found nothing.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitEmptyListEmitter() {
    emit(
        RepositoryResult.success(
            data = emptyList<Any>()
        )
    )
}
