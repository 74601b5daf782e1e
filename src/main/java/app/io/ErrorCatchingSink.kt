package app.io

import java.io.IOException
import qv.e_2
import qv.n_2
import qv.z0_2

/**
 * Forwarding sink that catches the [IOException]s thrown by write, flush and close. The first
 * failure is passed to [onException]; after it, flush and close do nothing and writes only skip
 * the given bytes of the source.
 */
open class ErrorCatchingSink(
    delegate: z0_2,
    private val onException: (IOException) -> Unit
) : n_2(delegate) {

    /**
     * Set on the first caught failure and never cleared, so every later call takes the short path.
     */
    private var hasFailed = false

    override fun h0(source: e_2, byteCount: Long) {
        if (hasFailed) {
            // Skipping the bytes keeps the caller's buffer draining as if the write had succeeded.
            source.h(byteCount)
            return
        }

        try {
            super.h0(source, byteCount)
        } catch (e: IOException) {
            // Set before the callback so a write or close made from inside it is already
            // short-circuited.
            hasFailed = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasFailed) return

        try {
            super.flush()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun close() {
        if (hasFailed) return

        try {
            super.close()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }
}
