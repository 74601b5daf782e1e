package content

import android.net.Uri
import app.base.ContentViewProvider

/**
 * The content viewer's view (DefaultContentView): shows the file saved for the content, its
 * download progress and a download failure, and prints what it shows.
 */
interface ContentView : ContentViewProvider {

    fun showUri(uri: Uri)

    fun showProgress(progress: Int, total: Int)

    fun showError(error: String)

    fun print()
}
