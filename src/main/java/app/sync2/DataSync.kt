package app.sync2

import android.content.Context
import android.AppEnvironment
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.models.Server

/**
 * The timing the background syncs share. Each data set keeps the time of its last sync under
 * "<name>DataSync_lastSync" (sign-in stamps them, a push that changes the data removes them); a run
 * within [MIN_INTERVAL_MILLIS] of that time is too soon and syncs nothing.
 */
internal object DataSync {

    const val MIN_INTERVAL_MILLIS = 3_600_000L

    fun lastSyncKey(name: String) = "${name}DataSync_lastSync"

    /**
     * Hands [operation] to [runner] unless the last sync of [name] was less than the interval
     * before [nowMillis]; on success the last sync becomes [nowMillis]. False when too soon or when
     * the runner did not take it.
     */
    fun run(name: String, nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner, operation: () -> SyncOperation): Boolean {
        val lastSync = prefs.getLong(lastSyncKey(name), 0L)
        if (lastSync > 0L && nowMillis - lastSync < MIN_INTERVAL_MILLIS) {
            return false
        }
        if (!runner.runAsyncTask(operation())) {
            return false
        }
        prefs.applyEdit { putLong(lastSyncKey(name), nowMillis) }
        return true
    }

    /** The API server the app talks to, as the application's background gives it. */
    fun server(context: Context): Server? =
        (context.applicationContext as? AppEnvironment)?.background?.server
}
