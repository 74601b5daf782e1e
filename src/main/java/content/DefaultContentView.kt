/*
 * Shows content in a web view, with a progress bar while it downloads. initViews must run first:
 * root is lateinit, so getRoot, getRootView and showError throw before it. Calls that go through
 * the nullable web view and bar do nothing until then. Errors go straight to a Snackbar on root,
 * not through the messenger.
 */
package content

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.report.ReportSource
import com.google.android.material.snackbar.Snackbar
import app.ui.messages.SnackbarPresenter
import uk.co.pelrevan.android.R
import app.ui.messages.ViewMessenger

/**
 * The content viewer's view: a web view that shows the content's saved file, and a progress bar
 * while it downloads.
 */
class DefaultContentView(
    private val fragment: ReportSource,
    private val inflater: LayoutInflater,
    private val container: ViewGroup?
) : ContentView {

    private lateinit var root: View
    private var webView: WebView? = null
    private var progressView: ProgressBar? = null
    private val messenger: ViewMessenger = SnackbarPresenter()

    fun initViews() {
        root = inflater.inflate(R.layout.view_content, container, false)
        webView = root.findViewById(R.id.content_web)
        progressView = root.findViewById(R.id.content_progress)
    }

    fun getRoot(): View = root

    override fun getRootView(): View = root

    override fun getController(): ViewMessenger = messenger

    /**
     * The fragment passed in must also be a LifecycleOwner; otherwise this cast throws a
     * ClassCastException.
     */
    override val lifecycle: Lifecycle get() = (fragment as LifecycleOwner).lifecycle

    /**
     * Configuration changes, showing and hiding need nothing from this view.
     */
    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    override fun showProgress(progress: Int, total: Int) {
        progressView?.apply {
            max = total
            this.progress = progress
        }
        // The bar shows while the download runs and goes once it is done.
        if (progress < total) showProgress() else hideProgress()
    }

    override fun showUri(uri: Uri) {
        webView?.loadUrl(uri.toString())
    }

    override fun showError(error: String) {
        Snackbar.make(root, error, Snackbar.LENGTH_LONG).show()
    }

    override fun print() {
        val view = webView ?: return
        // Nothing is printed when the context offers no PrintManager.
        val printManager = view.context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        // The adapter renders the page the web view currently holds; the job's name comes from the
        // content_print string.
        printManager.print(view.context.getString(R.string.content_print), view.createPrintDocumentAdapter("content"), null)
    }
}
