/*
 * Handles a click by starting an ACTION_VIEW activity for the uri through the screen's view;
 * nothing happens while the screen has no view.
 */
package app.premium4

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.navigation4.StringIds
import app.premium3.FeatureScreen
import app.ui.listeners2.BaseClickListener

/**
 * A premium item's linked title: opens its page in the browser.
 */
class OpenUriClickListener(private val screen: FeatureScreen, private val uri: Uri) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View?) {
        val component = screen.schoolView ?: return
        try {
            component.startActivityWithTransition(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No installed activity handles the uri, so the view is given the noAppToOpenLink
            // string id instead.
            component.setSelectedTab(StringIds.noAppToOpenLink, 0)
        }
    }
}
