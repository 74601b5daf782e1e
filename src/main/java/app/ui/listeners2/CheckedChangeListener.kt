/*
 * Turns check changes on a category toggle into onToggleChecked or onToggleUnchecked calls on the
 * selection controller, and ignores them while the fragment has no screen view.
 */
package app.ui.listeners2

import android.widget.CompoundButton
import fragmentargs.ExtendedContentFragment

/**
 * Category item check change event
 */
class CheckedChangeListener constructor(
    private val fragment: ExtendedContentFragment
) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.screenView()?.let {
            if (isChecked) {
                fragment.selectionController()?.onToggleChecked()
            } else {
                fragment.selectionController()?.onToggleUnchecked()
            }
        }
    }
}
