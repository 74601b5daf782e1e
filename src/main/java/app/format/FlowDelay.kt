/*
 * Re-emits the flow from j() and waits delayMs after each value through DelayedEmitter.
 */
package app.format

import gu.j
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> Flow<T>.delayEach(delayMs: Long): Flow<T> = j()
    .let { upstream -> flow<T> { upstream.collect(DelayedEmitter(this, delayMs)) } }
