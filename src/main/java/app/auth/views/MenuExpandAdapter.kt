package app.auth.views

import android.view.View
import android.widget.ProgressBar
import app.base.ContentViewProvider

/**
 * The third-party sign-in view: three sign-in buttons, each with its own progress bar and its
 * own error alert.
 */
interface MenuExpandAdapter : ContentViewProvider {
    val root: View
    var firstProgress: ProgressBar?
    var secondProgress: ProgressBar?
    var thirdProgress: ProgressBar?

    fun inflateContent()

    fun showFirstActionError()

    fun showSecondActionError()

    fun showThirdActionError()
}
