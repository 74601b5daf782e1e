package app.settings.listeners

import android.view.View
import app.settings.fragments.NameFormFragment
import app.ui.listeners2.BaseClickListener

/**
 * Shows progress, then submits the current profile, only while host callbacks are attached.
 */
class ProfileUpdateClickListener(private val fragment: NameFormFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.hostCallbacks != null) {
            fragment.viewModel.isShowProgress = true
            // Progress is set first so it is showing before the update runs.
            fragment.viewModel.updateProfile(fragment.viewModel.profile, false)
        }
    }
}
