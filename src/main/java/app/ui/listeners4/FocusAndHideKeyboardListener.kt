/*
 * Clicking moves focus to the reasons repository's footer view and then hides the keyboard through
 * the school view. Nothing happens when the school view is null.
 */
package app.ui.listeners4

import android.view.View
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import app.ui.listeners2.BaseClickListener

internal class FocusAndHideKeyboardListener(private val fragment: WorksetDetailsFragmentComponent) :
    BaseClickListener(), View.OnClickListener {

	override fun onClick(v: View) {
		val keyBoardHost = fragment.schoolView

		if(keyBoardHost != null) {
			val reasons = fragment.reasonsRepository
			// The footer is made focusable, in touch mode too, so that requestFocus can take
			// focus.
			reasons?.footerView?.isFocusable = true
			reasons?.footerView?.isFocusableInTouchMode = true
			reasons?.footerView?.requestFocus()

			keyBoardHost.hideKeyboard()
		}
	}
}
