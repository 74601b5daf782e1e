/*
 * Passes a tap on the back control to the school view as a back press; nothing happens when that
 * view is null.
 */
package app.ui.listeners2

import android.view.View
import fragmentargs.HostFragment

/**
 * Back button/icon on click event
 */
open class BackClickListener constructor(private val fragment: HostFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.schoolView?.onBackPressed()
    }
}
