/*
 * Handles a tap on the checked toggle. A checked toggle button is just unchecked; in every other
 * case the controller's onToggleUnchecked is called directly.
 */
package app.ui.listeners2

import android.view.View
import fragmentargs.ExtendedContentFragment

/**
 * Checked toggle on click event
 */
class CheckedToggleClickListener constructor(
    private val fragment: ExtendedContentFragment
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.screenView()?.let {
            fragment.selectionController()?.let { control ->
                if (control.toggleButton()?.isChecked == true) {
                    fragment.selectionController()?.toggleButton()?.isChecked = false
                    // Returning here skips the direct onToggleUnchecked call below.
                    return
                }
            }
            fragment.selectionController()?.onToggleUnchecked()
        }
    }
}
