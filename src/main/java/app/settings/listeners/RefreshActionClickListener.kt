/*
 * Asks the presenter to retry, but only while the fragment has host callbacks.
 */
package app.settings.listeners

import android.view.View
import settings.NameFormFragment
import app.ui.listeners2.BaseClickListener

class RefreshActionClickListener(private val fragment: NameFormFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.hostCallbacks != null) {
            fragment.presenter.retry()
        }
    }
}
