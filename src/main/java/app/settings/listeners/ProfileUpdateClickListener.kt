/*
 * Submits the presenter's current profile while host callbacks exist, marking the presenter as
 * updating first.
 */
package app.settings.listeners

import android.view.View
import settings.NameFormFragment
import app.ui.listeners2.BaseClickListener

class ProfileUpdateClickListener(private val fragment: NameFormFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.hostCallbacks != null) {
            // The updating flag is set before applyProfile runs, so it is already true during that
            // call.
            fragment.presenter.setUpdatingUser(true)
            fragment.presenter.applyProfile(fragment.presenter.getProfile(), false)
        }
    }
}
