/*
 * On tap, calls goBack on the host's fetcher, but only once the host's schoolView is non-null.
 */
package app.listeners

import android.view.View
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class CancelClickListener(private val fragment: FetcherHost) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.fetcher.goBack()
    }
}
