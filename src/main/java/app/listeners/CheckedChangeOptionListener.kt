/*
 * Passes each checked change to settingsModel.setOption with false as its second argument, and
 * skips it while the host's schoolView is null.
 */
package app.listeners

import android.widget.CompoundButton
import fragmentargs.ResultHostFragment
import app.ui.listeners2.BaseClickListener

class CheckedChangeOptionListener(private val fragment: ResultHostFragment) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.schoolView ?: return
        fragment.settingsModel.setOption(isChecked, false)
    }
}
