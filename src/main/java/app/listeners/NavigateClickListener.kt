/*
 * On tap, asks the host's fetcher to navigate, unless the host's schoolView is null.
 */
package app.listeners

import android.view.View
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class NavigateClickListener(private val fragment: FetcherHost) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.fetcher.navigate()
    }
}
