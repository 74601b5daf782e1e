/*
 * Clicking switches the homework screen's events repository into description mode, passing false
 * as the second argument to setMode.
 */
package app.ui.listeners4

import android.view.View
import app.screen.NewHomeworkView as TaskFragment
import app.submissions.view.HomeworkPresenter
import app.ui.listeners2.BaseClickListener

/**
 * Description click events
 */
internal class DescriptionClickListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        // A fragment that has left its activity ignores the click.
        if (fragment.activity != null) {
            fragment.eventsRepository.setMode(HomeworkPresenter.HomeworkMode.DESCRIPTION, false)
        }
    }
}
