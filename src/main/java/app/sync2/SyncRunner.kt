package app.sync2

import uk.co.pelrevan.android.async.SyncOperation

/**
 * What a background sync hands its request operation to (a sync worker or job service): true once
 * the operation is on its way.
 */
interface SyncRunner {
    fun runAsyncTask(async: SyncOperation): Boolean
}
