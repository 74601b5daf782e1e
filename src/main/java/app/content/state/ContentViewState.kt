/*
 * Holds the state behind a content screen (the loaded content, its URI, the print-mode flag, a
 * download error message and an access id) and carries it across recreation through a Bundle.
 * Calling setContent or setUri also tells the current listener about the new value. restoreState
 * assigns the fields directly, so the listener hears nothing about restored values. saveState and
 * restoreState must keep using the same keys.
 */
package app.content.state

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.Content

class ContentViewState : BaseStatefulPresenter(), ContentViewContract {

    /**
     * Stays 0 until it is assigned or restored; getLong also gives 0 when the key is missing.
     */
    override var dataAccessId: Long = 0
    private var initialized = false
    private var content: Content? = null
    private var uri: Uri? = null
    private var printMode: Boolean = false
    private var downloadError: String? = null
    private var listener: ContentViewContract.ContentViewListener? = null

    override fun setPrintMode(printMode: Boolean) {
        this.printMode = printMode;
    }

    override fun getDownloadError(): String? {
        return downloadError
    }

    override fun setDownloadError(downloadError: String?) {
        this.downloadError = downloadError
    }

    override fun getContent(): Content? {
        return content
    }

    override fun setContent(content: Content?) {
        this.content = content
        // Fires on every call, including a repeat of the same value or null; it does nothing while
        // no listener is set.
        listener?.onContentChanged(content)
    }

    override fun getUri(): Uri? {
        return uri
    }

    override fun setListener(listener: ContentViewContract.ContentViewListener?) {
        this.listener = listener
    }

    override fun setUri(uri: Uri?) {
        this.uri = uri
        listener?.onUriChanged(uri)
    }

    override fun isPrintMode(): Boolean {
        return printMode
    }

    /**
     * A null bundle leaves every field as it is. Missing keys fall back to the Bundle defaults: 0,
     * false or null.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = bundle.getLong("dataAccessId")
            // On API 33 and later the typed lookup is used. Older releases use the untyped call,
            // and the safe cast turns a value of another type into null.
            content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable(Content::class.java.name, Content::class.java)
            else
                @Suppress("DEPRECATION")
                (bundle.getParcelable<Parcelable>(
                    Content::class.java.name
                ) as? Content)
            uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable(Uri::class.java.name, Uri::class.java)
            else
                @Suppress("DEPRECATION")
                (bundle.getParcelable<Parcelable>(Uri::class.java.name) as? Uri)
            printMode = bundle.getBoolean("printMode")
            initialized = bundle.getBoolean("initialized")
            downloadError = bundle.getString("downloadError")
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        // Content and Uri are stored under their class names, which restoreState reads back.
        outState.putParcelable(Content::class.java.name, content)
        outState.putParcelable(Uri::class.java.name, uri)
        outState.putBoolean("printMode", printMode)
        outState.putBoolean("initialized", initialized)
        outState.putString("downloadError", downloadError)
    }

}
