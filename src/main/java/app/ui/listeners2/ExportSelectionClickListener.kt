/*
 * Collects the keys of the selection bundle whose value is true, builds extras from them and opens
 * the screen named by the selection state.
 */
package app.ui.listeners2

import android.os.Bundle
import android.view.View
import fragmentargs.ExtendedContentFragment

/**
 * Export selection toolbar option on click event
 */
class ExportSelectionClickListener constructor(
    private val fragment: ExtendedContentFragment
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.screenView()?.let {
            val who: Int = fragment.selectionState().screenId()
            val defs: Bundle = fragment.selectionState().selections()
            val selected = ArrayList<String>()
            for (key in defs.keySet()) {
                // getBoolean gives false for a non-boolean value, so { a: true, b: false } yields
                // [a]; with no extras factory the screen opens with null extras.
                if (defs.getBoolean(key)) {
                    selected.add(key)
                }
            }
            val extras: Bundle? = fragment.selectionState().extrasFactory()?.createExtras(selected)
            it.openScreen(who, true, extras)
        }
    }
}
