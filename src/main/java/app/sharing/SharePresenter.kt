package app.sharing

import android.net.Uri
import app.report.ReportSource
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Content

/**
 * The content viewer's presenter: fetches the file of the content handed to the viewer (an
 * attachment's file through the fragment's download queue; other content by its local uri), shows the download's progress while the screen is
 * started, and shows the saved file or the download error.
 */
class SharePresenter(private val fragment: ReportSource) : ProgressController {

    private var enabled = false

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun updateProgress(progress: Int, total: Int) {
        if (enabled) {
            fragment.getReasonsRepository()?.showProgress(progress, total)
        }
    }

    override fun print() {
        fragment.getReasonsRepository()?.print()
    }

    /**
     * Nothing in the viewer sizes its content; the view fills the screen.
     */
    override fun setSize(width: Int, height: Int) {
    }

    override fun dismiss() {
        fragment.getReasonsRepository()?.hideProgress()
    }

    override fun onContentChanged(content: Content?) {
        content ?: return
        val state = fragment.getEventsRepository()
        if (content is Attachment) {
            // The download queue hands back a file it saved before at once.
            if (content.fileUrl.isNotEmpty()) {
                fragment.getReasonsRepository()?.showProgress()
                fragment.enqueueDownload(content.id.toString(), state.dataAccessId, content.fileUrl)
            }
        } else {
            content.localUri?.let { state.setUri(it) }
        }
    }

    override fun onUriChanged(uri: Uri?) {
        val view = fragment.getReasonsRepository() ?: return
        view.hideProgress()
        if (uri != null) {
            view.showUri(uri)
        } else {
            fragment.getEventsRepository().getDownloadError()?.let { view.showError(it) }
        }
    }
}
