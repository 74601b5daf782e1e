/*
 * On a click, calls onTabSelected on contentView when schoolView is non-null; if either is null,
 * nothing happens.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class SimpleClickListener(private val fragment: WorksetTeacherDetailsView
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.schoolView?.let {
            fragment.contentView?.onTabSelected()
        }
    }
}
