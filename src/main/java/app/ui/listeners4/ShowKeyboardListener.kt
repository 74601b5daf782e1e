/*
 * Clicking focuses the title view and then asks the input method manager to show the soft keyboard
 * for it implicitly.
 */
package app.ui.listeners4

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.screen.NewHomeworkView as TaskFragment
import app.ui.listeners2.BaseClickListener

internal class ShowKeyboardListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

	override fun onClick(v: View) {
		val activity = fragment.activity ?: return

		fragment.reasonsRepository?.titleView?.requestFocus()
		// Focus is requested first, so the activity's current focus is set. The keyboard is
		// requested only when that view is attached to a window, and a NullPointerException from
		// the call is swallowed.
		val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
		val currentFocus = activity.currentFocus
		if (currentFocus != null && currentFocus.windowToken != null) {
			try {
				imm.showSoftInput(fragment.reasonsRepository?.titleView, InputMethodManager.SHOW_IMPLICIT)
			} catch (ignore: NullPointerException) {

			}
		}

	}

}
