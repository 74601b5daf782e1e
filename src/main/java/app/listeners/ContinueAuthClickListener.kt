/*
 * On tap, submits through the host's fetcher, doing nothing while the host's schoolView is null.
 */
package app.listeners

import android.view.View
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class ContinueAuthClickListener(private val fragment: FetcherHost) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.fetcher.submit()
    }
}
