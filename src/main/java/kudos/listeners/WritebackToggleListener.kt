package kudos.listeners

import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import app.kudos.args.KudosPagedFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

/**
 * The listener for the switch to manually enable or disable the writeback functionality
 *
 * This passes the value to the presenter and stores it in the prefs
 */

class WritebackToggleListener(
    private val fragment: KudosPagedFragment
): BaseClickListener(), OnCheckedChangeListener {

    //region Listeners
    // These are the listeners to process the writeback switch
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Nothing happens while there is no host context, so a switch event fired during teardown
        // is ignored.
        if (fragment.hostContext != null) {
            // Passing edited = false marks this as a switch change rather than an edit of the
            // content.
            fragment.presenter.setWritebackEnabled(
                enabled = isChecked,
                edited = false
            )

            // Store the value of the switch in prefs
            AppPrefs.getInstance().edit {
                // This pref key is shared with any other screen that reads the writeback comment
                // sharing setting.
                putBoolean("app.satchel.writebackCommentSharingEnabled", isChecked)
            }
        }
    }
    //endregion Listeners
}
