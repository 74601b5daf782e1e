/*
 * Copies a switch's checked state into settingsModel.setFlag on each change, ignoring changes
 * while the host's schoolView is null.
 */
package app.listeners

import android.widget.CompoundButton
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class CheckedChangeFlagListener(private val fragment: FetcherHost) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        fragment.schoolView ?: return
        fragment.settingsModel.setFlag(isChecked)
    }
}
