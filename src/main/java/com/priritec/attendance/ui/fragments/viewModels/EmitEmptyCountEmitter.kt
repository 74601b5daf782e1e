/*
 * Emits a loading result carrying an empty list to the collecting flow.
 */
package com.priritec.attendance.ui.fragments.viewModels

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitEmptyCountEmitter() {
    emit(RepositoryResult.loading(emptyList<Any>()))
}
