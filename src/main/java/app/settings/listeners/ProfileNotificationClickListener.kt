package app.settings.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import app.settings.fragments.NameFormFragment

/**
 * Clears the in-progress state, then sends the presenter's current profile for update.
 */
class ProfileNotificationClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.host != null) {
            // Reset first so the progress state is cleared before the update starts.
            fragment.presenter.setInProgress(false)
            fragment.presenter.updateProfile(fragment.presenter.profile, false)
        }
    }

}
