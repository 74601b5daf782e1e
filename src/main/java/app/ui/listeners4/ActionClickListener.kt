/*
 * Forwards a click to onAddClicked on the getReasonsRepository result; when that returns null, the
 * click does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener

class ActionClickListener(
    private val fragment: WorksetPresenters
) : BaseClickListener(), View.OnClickListener {

    // Handles UI event
    override fun onClick(
        view: View?
    ){
        fragment.getReasonsRepository()
            ?.onAddClicked()
    }
}
