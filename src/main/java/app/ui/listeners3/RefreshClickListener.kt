/*
 * Reloads the quiz when the view is clicked, through the fragment's presenter; nothing happens
 * while the presenter is null.
 */
package app.ui.listeners3

import android.view.View
import app.quiz.args.QuizFragment
import app.ui.listeners2.BaseClickListener

class RefreshClickListener(private val fragment: QuizFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.presenter?.reload()
    }
}
