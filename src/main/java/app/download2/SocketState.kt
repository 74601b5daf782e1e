package app.download2

import android.net.Uri

/**
 * What a running download task reports to the manager that started it: the start with the expected
 * size, each chunk, the end, and the content Uri of the file it saved.
 */
interface SocketState {

    fun onStart(spec: ContentSpec, total: Int)

    fun onProgress(spec: ContentSpec, downloaded: Int, increment: Int, total: Int)

    fun onComplete(spec: ContentSpec, succeeded: Boolean)

    fun onResult(uri: Uri)
}
