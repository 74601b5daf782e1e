/*
 * Clicking runs the reasons repository's execute, but only while the fragment has a school view
 * and its reasons repository is not null.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView as OptionFragment
import app.ui.listeners2.BaseClickListener

/**
 * Execute call to action button
 */
internal class ExecuteActionListener(private val fragment: OptionFragment) : BaseClickListener(), View.OnClickListener {

	override fun onClick(v: View) {
		if (fragment.schoolView != null) {
			fragment.reasonsRepository?.execute()
		}
	}
}
