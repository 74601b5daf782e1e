/*
 * Runs two pointer-input handlers side by side on one PointerInputScope and sends their results to
 * a TimedCallback. launchSyncScope starts both inside a coroutineScope, so it suspends until both
 * end, and a failure in either cancels the other. syncDevices reports each press and its release.
 * trackLocation and trackLocationLoop pass the callback's timeout, start, cancel and seek methods
 * to h_2 as lambdas.
 */
package app.input

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import t.h_2

suspend fun launchSyncScope(
    client: PointerInputScope,
    callback: TimedCallback
) {
    // UNDISPATCHED runs each child at once until its first suspension, so syncDevices is already
    // waiting for a press before trackLocation starts.
    coroutineScope {
        launch(start = CoroutineStart.UNDISPATCHED) {
            syncDevices(client, callback)
        }

        launch(start = CoroutineStart.UNDISPATCHED) {
            trackLocation(client, callback)
        }
    }
}

suspend fun trackLocationLoop(
    client: PointerInputScope,
    callback: TimedCallback
) {
    h_2.e(
        client,
        { offset -> callback.onTimeout(offset) },
        { callback.onStart() },
        { callback.onCancel() },
        { _, offset -> callback.onSeekTo(offset) }
    )
}

private suspend fun trackLocation(
    client: PointerInputScope,
    callback: TimedCallback
) {
    h_2.d(
        client,
        { offset -> callback.onTimeout(offset) },
        { callback.onStart() },
        { callback.onCancel() },
        { _, offset -> callback.onSeekTo(offset) }
    )
}

private suspend fun syncDevices(
    client: PointerInputScope,
    callback: TimedCallback
) {
    client.awaitEachGesture {
        val t = awaitFirstDown()
        callback.onProgress(t.position)

        var value = awaitPointerEvent()

        // Keep waiting while the pointer that went down is still pressed
        loop@ while (true) {
            val state = value
            // Only the change from the pointer returned by awaitFirstDown counts. If that pointer
            // is released or missing from the event, the loop ends and onStop runs.
            for (r in state.changes) {
                if (r.id == t.id) {
                    if (r.pressed) {
                        value = awaitPointerEvent()
                        continue@loop
                    }
                }
            }
            break
        }
        callback.onStop()
    }
}
