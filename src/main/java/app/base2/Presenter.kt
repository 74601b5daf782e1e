package app.base2

import android.os.Bundle
import android.os.Parcelable
import app.receivers.CallbackReceiver
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.models.Result

/**
 * Keeps the ids of the requests a screen has sent, and hands the screen the results of those
 * requests when they come back as local broadcasts (see CallbackReceiver); results of other
 * screens' requests are not its business. The ids outlive a recreation through saveState.
 */
class Presenter(private val view: CallbackReceiver.Listener) : CallbackReceiver.Listener {

    private val pendingRequests: MutableSet<String> = LinkedHashSet()

    fun queueRequest(request: SyncOperation) {
        request.requestId?.let { pendingRequests.add(it) }
    }

    override fun onCallback(data: Bundle) {
        @Suppress("DEPRECATION")
        val operation = data.getParcelable<Parcelable>(Result::class.java.name) as? SyncOperation ?: return
        if (pendingRequests.remove(operation.requestId)) {
            view.onCallback(data)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putStringArrayList(KEY_PENDING_REQUESTS, ArrayList(pendingRequests))
    }

    fun restoreState(savedState: Bundle) {
        savedState.getStringArrayList(KEY_PENDING_REQUESTS)?.let { pendingRequests.addAll(it) }
    }

    /**
     * A destroyed screen no longer receives broadcasts, so it waits for none; a stopped one keeps
     * its ids, which saveState may still write after the stop.
     */
    fun stop() {
        pendingRequests.clear()
    }

    companion object {
        private const val KEY_PENDING_REQUESTS = "presenter.pendingRequests"
    }
}
