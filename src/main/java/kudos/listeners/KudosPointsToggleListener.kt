package kudos.listeners

import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import app.kudos.args.KudosPageFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

/**
 * This is the listener for the toggle that sets whether the points of the class students are
 * displayed
 *
 * This updates the prefs for the value. Then it sets the value into the presenter to be displayed
 */

class KudosPointsToggleListener(
    private val fragment: KudosPageFragment
): BaseClickListener(), OnCheckedChangeListener {

    //region Listener
    // These methods capture the toggle button click so the displays can be updated
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The pref write and the presenter update only happen while the fragment is attached, so a
        // toggle event after detach changes nothing.
        if (fragment.isAdded) {
            AppPrefs.getInstance().edit {
                putBoolean("app.smhw.kudosClassStudentsDisplayPointsEnabled", isChecked)
            }

            // The pref is written first, so whatever the presenter does next can already read the
            // stored value.
            fragment.presenter.setPointsEnabled(isChecked)
        }
    }
    //endregion Listener
}
