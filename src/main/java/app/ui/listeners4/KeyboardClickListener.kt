package app.ui.listeners4

import android.view.View
import app.screen.InsightDetailsView
import app.ui.listeners2.BaseClickListener

/**
 * Listener that is applied to the view that hides the keyboard upon button click
 */
class KeyboardClickListener(private val fragment: InsightDetailsView) : BaseClickListener(), View.OnClickListener{
    override fun onClick(v: View) {
        val component = fragment.schoolView ?: return
        fragment.hideKeyboard()
        // The animator is started only when a repository exists. Hiding the keyboard happens
        // regardless.
        val animator = fragment.reasonsRepository?.createAnimator(true)
        animator?.start()
    }
}
