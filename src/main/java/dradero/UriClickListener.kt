/*
 * Handles a click by opening its fixed URI through Navigator from the host's schoolView, and
 * ignores the click when that view is null.
 */
package dradero

import android.net.Uri
import android.view.View
import app.classes.ui.FensaDexView
import app.ui.listeners2.BaseClickListener
import navigation.Navigator

class UriClickListener(private val fragment: FensaDexView, private val uri: Uri) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.let {
            val fragment = it.schoolView ?: return
            Navigator.openUri(fragment, uri)
        }
    }
}
