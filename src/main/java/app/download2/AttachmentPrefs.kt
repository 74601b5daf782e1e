package app.download2

/**
 * The download manager as the tasks see it, and the screens that follow its downloads: a
 * [Listener] hears each task's progress, its start (with the expected size) and its end, on the
 * main thread.
 */
interface AttachmentPrefs : SocketState {

    interface Listener {

        fun onSpecUpdated(spec: ContentSpec, id: Int, error: Int, progress: Int)

        fun onSpecChanged(spec: ContentSpec, downloadId: Int)

        fun onSpecToggled(spec: ContentSpec, status: Boolean)
    }
}
