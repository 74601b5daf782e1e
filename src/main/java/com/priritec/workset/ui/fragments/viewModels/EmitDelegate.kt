/*
 * Lets a Flow be collected into a LiveData builder by passing each emitted value on to the wrapped
 * LiveDataScope's suspending emit.
 */
package com.priritec.workset.ui.fragments.viewModels

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import app.repository3.RepositoryResult

private class EmitDelegate(private val liveDataScope: LiveDataScope<RepositoryResult<*>>)
        : FlowCollector<RepositoryResult<*>> {

    suspend fun emitResource(value: RepositoryResult<*>) =
            liveDataScope.emit(value)

    override suspend fun emit(value: RepositoryResult<*>) = emitResource(value)
}
