package app.web

/**
 * The listeners of a multipart upload body, as the attachment uploads name them.
 */
interface UploadBody {
    /**
     * Gives the stream a file part is read from (see WebInteractor.ProgressListener).
     */
    interface ProgressListener : WebInteractor.ProgressListener

    /**
     * Told the percentage of the file sent (see WebInteractor.ProgressListener2).
     */
    interface UploadProgressListener : WebInteractor.ProgressListener2
}
