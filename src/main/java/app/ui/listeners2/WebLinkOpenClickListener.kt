/*
 * Opens a web link's url through an ACTION_VIEW intent while the events repository reports an
 * active session, calling the overridable recordAccess hook first. A failed launch and an inactive
 * or missing session each show their own snackbar on the reasons repository's root view, if there
 * is one.
 */
package app.ui.listeners2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.navigation4.StringIds
import com.google.android.material.snackbar.Snackbar
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.WebLink

/**
 * Web link item on click event
 */
open class WebLinkOpenClickListener constructor(
    private val fragment: HostFragment,
    private val model: WebLink
) : BaseClickListener(), View.OnClickListener {

    /**
     * Hook called with the web link id before it is opened
     *
     * @param id the web link id
     */
    protected open fun recordAccess(id: Long) {
    }

    override fun onClick(v: View) {
        fragment.schoolView?.let {
            val session = fragment.eventsRepository
            if (session != null && session.isActive()) {
                // Runs before the launch, so the hook fires even when no app can open the link.
                recordAccess(model.id)
                val uri = Uri.parse(model.url)
                try {
                    it.launchIntent(Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = uri
                    })
                } catch (exception: ActivityNotFoundException) {
                    fragment.reasonsRepository?.rootView?.let { rootView ->
                        Snackbar.make(rootView, StringIds.webLinkOpenFailed, Snackbar.LENGTH_SHORT).show()
                    }
                }
            } else {
                fragment.reasonsRepository?.rootView?.let { rootView ->
                    Snackbar.make(rootView, StringIds.webLinkUnavailable, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }
}
