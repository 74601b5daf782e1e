package app.format

import kotlinx.coroutines.delay

// Passes each value downstream, then waits [delayMs] before taking the next one.
class DelayedEmitter<T>(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<T>,
    private val delayMs: Long,
): kotlinx.coroutines.flow.FlowCollector<T> {
    /**
     * The delay runs after emitting, so the last value is also followed by a wait before
     * completion.
     */
    override suspend fun emit(value: T) {
        downstream.emit(value)
        delay(delayMs)
    }
}
