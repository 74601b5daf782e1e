/*
 * Clicking calls the reasons repository's onHasItems, but only while the submission fragment has a
 * school view and its reasons repository is not null.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetSubmissionView as RepeatFragment
import app.ui.listeners2.BaseClickListener

/**
 * Handles secondary call to action button click events.
 */
internal class SecondaryActionListener(private val fragment: RepeatFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.schoolView != null) {
            fragment.reasonsRepository?.onHasItems()
        }
    }
}
