/*
 * On click, inverts the view model's isEnabled flag and asks the presenter to set every item's
 * checked state to that new value.
 */
package app.ui.listeners3

import android.view.View
import app.quiz.args.QuizFragment
import app.ui.listeners2.BaseClickListener

class ToggleClickListener(private val fragment: QuizFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val checked = !fragment.viewModel.isEnabled
        fragment.presenter?.setAllChecked(checked)
        // The flag is flipped even when the presenter is null, so the next click toggles back.
        fragment.viewModel.isEnabled = checked
    }
}
