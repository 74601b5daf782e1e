package app.ui.listeners4

import android.view.View
import app.screen.OptionFragment
import app.ui.listeners2.BaseClickListener

/**
 * Execute call to action button
 */
internal class ExecuteActionListener(private val fragment: OptionFragment) : BaseClickListener(), View.OnClickListener {

	/**
	 * Skipped while the fragment has no host.
	 */
	override fun onClick(v: View) {
		if (fragment.host != null) {
			fragment.reasonsRepository?.execute()
		}
	}
}
