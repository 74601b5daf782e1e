/*
 * Opens a bookstore item's href through an ACTION_VIEW intent, but only while the events
 * repository reports an active session. Otherwise it shows the bookstoreUnavailable snackbar on
 * the reasons repository's root view.
 */
package app.ui.listeners2

import android.content.Intent
import android.net.Uri
import android.view.View
import app.navigation4.StringIds
import com.google.android.material.snackbar.Snackbar
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.BookstoreContent

/**
 * Bookstore page item on click event
 */
class BookstoreLinkClickListener constructor(
    private val mFragment: HostFragment,
    private val mModel: BookstoreContent
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        mFragment.schoolView?.let {
            val session = mFragment.eventsRepository
            // A missing repository counts as inactive and takes the snackbar branch.
            if (session != null && session.isActive()) {
                val uri = Uri.parse(mModel.href)
                it.launchIntent(Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = uri
                })
            } else {
                // Without a root view the tap has no visible effect.
                mFragment.reasonsRepository?.rootView?.let { rootView ->
                    Snackbar.make(rootView, StringIds.bookstoreUnavailable, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }
}
