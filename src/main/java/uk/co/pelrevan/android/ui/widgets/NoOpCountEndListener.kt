package uk.co.pelrevan.android.ui.widgets

/**
 * No-op count down listener
 */
internal class NoOpCountEndListener : CountDownBar.OnCountEndListener {
	/**
	 * Default listener, so finish never has to check for null.
	 */
	override fun onCountEnd(bar: CountDownBar) {
		// empty
	}
}
