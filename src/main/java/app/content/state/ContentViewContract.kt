package app.content.state

import android.net.Uri
import app.state.SessionState
import uk.co.pelrevan.android.models.Content

/**
 * The content viewer's state (ContentViewState): the content handed to the viewer, the local uri
 * its file was saved to, print mode and the download error; a listener hears of content and uri
 * changes.
 */
interface ContentViewContract : SessionState {

    override var dataAccessId: Long

    fun setPrintMode(printMode: Boolean)

    fun isPrintMode(): Boolean

    fun getDownloadError(): String?

    fun setDownloadError(downloadError: String?)

    fun getContent(): Content?

    fun setContent(content: Content?)

    fun getUri(): Uri?

    fun setUri(uri: Uri?)

    fun setListener(listener: ContentViewListener?)

    /**
     * Hears of the state's content and uri as they are set.
     */
    interface ContentViewListener {
        fun onContentChanged(content: Content?)

        fun onUriChanged(uri: Uri?)
    }
}
