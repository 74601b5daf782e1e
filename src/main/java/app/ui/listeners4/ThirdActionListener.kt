/*
 * Clicking calls the reasons repository's refresh, but only while the fragment has a school view
 * and its reasons repository is not null.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView as OptionFragment
import app.ui.listeners2.BaseClickListener

/**
 * Handles third call to action button click events.
 */
internal class ThirdActionListener(private val mFragment: OptionFragment) : BaseClickListener(), View.OnClickListener {

	override fun onClick(v: View) {
		if(mFragment.schoolView != null) {
			mFragment.reasonsRepository?.refresh()
		}
	}
}
