/*
 * On click, asks the fragment's action view to perform its action, but only while the fragment has
 * a host.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import settings.NameFormFragment

class ItemActionClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.host != null) {
            fragment.actionView?.performAction()
        }
    }

}
