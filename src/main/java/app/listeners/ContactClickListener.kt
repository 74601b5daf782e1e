/*
 * Turns a click into a request on the host's fetcher to fetch more.
 */
package app.listeners

import android.view.View
import android.view.View.OnClickListener
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class ContactClickListener(private val mFragment: FetcherHost) : BaseClickListener(),
    OnClickListener {

    override fun onClick(view: View?) {
        // Clicks after the host's view is gone do nothing.
        mFragment.view ?: return
        mFragment.fetcher.fetchMore()
    }

}
