/*
 * On click, while host callbacks exist, sets the presenter's updating-user flag to false and then
 * re-applies the presenter's current profile with false as the second argument.
 */
package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import settings.NameFormFragment

class ProfileNotificationClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.hostCallbacks != null) {
            fragment.presenter.setUpdatingUser(false)
            fragment.presenter.applyProfile(fragment.presenter.getProfile(), false)
        }
    }

}
