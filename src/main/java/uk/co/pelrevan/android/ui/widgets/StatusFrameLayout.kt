package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.navigation4.StringIds

/**
 * Shows either a status text or its other children, fading between them by alpha.
 */
class StatusFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	private var statusView: TextView? = null
	private var statusText: String? = null
	private var busy = false

	/**
	 * Set the status text to show when not busy
	 * @param text the text to show when idle
	 * @param doAnimate animate the text switch
	 */
	fun setStatusText(text: String?, doAnimate: Boolean) {
		// Kept while busy and shown once setBusy(false) runs.
		statusText = text

		if (busy) {
			// don't display our own text or animate
			return
		}

		// set status text
		if (statusText != null) {
			// statusView exists only after setLayoutParams has run; before that the text is saved
			// but nothing is shown.
			if (statusView != null) {
				statusView!!.animate()
					.setDuration((if (doAnimate) 500 else 0).toLong())
					.alpha(1f).start()
				statusView!!.text = statusText

				// hide non-status views
				val count = childCount

				for (i in 0 until count) {
					val view = getChildAt(i)
					if (view != statusView) {
						view.animate().setDuration((if (doAnimate) 500 else 0).toLong()).alpha(0f).start()
					}
				}
			}
		} else {
			if (statusView != null) {
				// animate out text
				statusView!!.animate()
					.setDuration((if (doAnimate) 500 else 0).toLong())
					.alpha(0f).start()
				// The empty text goes in at once while the fade out runs, so the text vanishes
				// before the fade ends.
				statusView!!.text = ""

				// display non-status views
				val count = childCount

				for (i in 0 until count) {
					val view = getChildAt(i)
					if (view != statusView) {
						view.animate().setDuration((if (doAnimate) 500 else 0).toLong()).alpha(1f).start()
					}
				}
			}
		}
	}

	/**
	 * Set busy
	 * @param busy the busy flag
	 * @param doAnimate animate the status text
	 */
	fun setBusy(busy: Boolean, doAnimate: Boolean) {
		this.busy = busy

		// Busy text wins over any status text; after busy ends the saved status text comes back if
		// it is not null.
		if (busy) {
			// set status text
			if (statusView != null) {
				statusView!!.animate()
					.setDuration((if (doAnimate) 500 else 0).toLong())
					.alpha(1f).start()
				statusView!!.setText(StringIds.busyStatus)

				// hide non-status views
				val count = childCount

				for (i in 0 until count) {
					val view = getChildAt(i)
					if (view != statusView) {
						view.animate().setDuration((if (doAnimate) 500 else 0).toLong()).alpha(0f).start()
					}
				}
			}
		} else if (statusText != null) {
			if (statusView != null) {
				statusView!!.animate()
					.setDuration((if (doAnimate) 500 else 0).toLong())
					.alpha(1f).start()
				statusView!!.text = statusText

				// hide non-status views
				val count = childCount

				for (i in 0 until count) {
					val view = getChildAt(i)
					if (view != statusView) {
						view.animate().setDuration((if (doAnimate) 500 else 0).toLong()).alpha(0f).start()
					}
				}
			}
		} else if (statusView != null) {
			// animate out text
			statusView!!.animate()
				.setDuration((if (doAnimate) 500 else 0).toLong())
				.alpha(0f).start()
			statusView!!.text = ""

			// display non-status views
			val count = childCount

			for (i in 0 until count) {
				val view = getChildAt(i)
				if (view != statusView) {
					view.animate().setDuration((if (doAnimate) 500 else 0).toLong()).alpha(1f).start()
				}
			}
		}
	}

	override fun setLayoutParams(params: ViewGroup.LayoutParams) {
		super.setLayoutParams(params)

		// Any size other than MATCH_PARENT becomes WRAP_CONTENT for the status view, so fixed
		// sizes are not copied.
		val width = if (params.width == LayoutParams.MATCH_PARENT) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
		val height =
			if (params.height == LayoutParams.MATCH_PARENT) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT

		// The status view is added only once, on the first layout params set, and it keeps those
		// params after.
		if (statusView == null) {
			statusView = TextView(context)
			addView(statusView, LayoutParams(width, height, Gravity.START))
		}
	}

	/**
	 * Set the status view padding
	 * @param left the left padding
	 * @param top the top padding
	 * @param right the right padding
	 * @param bottom the bottom padding
	 */
	fun setStatusPadding(left: Int, top: Int, right: Int, bottom: Int) {
		// Does nothing before setLayoutParams has created the status view.
		statusView?.setPadding(left, top, right, bottom)
	}
}
