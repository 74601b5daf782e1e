/*
 * On a click, calls onTabSelected on the fragment's contentView, but only while schoolView is
 * non-null; a null contentView does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.InsightDetailsView
import app.ui.listeners2.BaseClickListener

class ActionClickListener3(private val fragment: InsightDetailsView
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.schoolView != null) {
            fragment.contentView?.onTabSelected()
        }
    }
}
