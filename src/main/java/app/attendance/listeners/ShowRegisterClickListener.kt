/*
 * A click hides the registers view's loading state and does nothing when that view is null.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.fragments.RegisterFragment
import app.ui.listeners2.BaseClickListener

class ShowRegisterClickListener(
    private val fragment: RegisterFragment,
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.registersView?.hideLoading()
    }
}
