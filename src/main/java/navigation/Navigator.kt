package navigation

import android.content.Intent
import android.net.Uri
import app.base2.SchoolView

/**
 * Opens a link of a screen (the FensaDex screen's privacy link and class browser) in the app that
 * views it, through the screen's hosting activity.
 */
object Navigator {

    @JvmStatic
    fun openUri(schoolView: SchoolView, uri: Uri) {
        schoolView.startActivityWithTransition(Intent(Intent.ACTION_VIEW, uri))
    }
}
