package app.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import fragmentargs.ResultHostFragment

/**
 * The terms link of the parent-confirm step: the step's presenter opens the terms.
 */
class StandardClickEvent(private val fragment: ResultHostFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.getContract()?.onSubmit()
    }
}
