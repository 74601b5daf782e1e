package app.download2

import android.net.Uri

/**
 * What a running download reports to (RequestManager): its start and size (onFailed, which also
 * carries an error code in place of the size), its progress, its end, and a file it replaced. Its
 * class name also names the preferences that hold the downloaded files' uris.
 */
interface AttachmentPrefs {

    fun onProgress(spec: ContentSpec, downloaded: Int, increment: Int, total: Int)

    fun onFailed(spec: ContentSpec, code: Int)

    fun onComplete(spec: ContentSpec, succeeded: Boolean)

    fun onFileDeleted(deletedUri: Uri)

    /**
     * A screen told of the downloads on the main thread.
     */
    interface Listener {
        fun onSpecUpdated(spec: ContentSpec, downloaded: Int, increment: Int, total: Int)

        fun onSpecChanged(spec: ContentSpec, code: Int)

        fun onSpecToggled(spec: ContentSpec, succeeded: Boolean)
    }
}
