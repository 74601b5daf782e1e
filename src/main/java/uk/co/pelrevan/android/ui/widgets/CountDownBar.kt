package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import app.navigation4.DimenRes
import app.navigation4.PluralRes

/**
 * Animated count down bar control... Not a counter!
 */
class CountDownBar @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal) :
	ProgressBar(context, attrs, defStyleAttr) {


	/**
	 * Counted in ticks of 50 ms, TICK_STEPS (20) to a second, so 3 seconds is 60 ticks.
	 */
	private var ticksLeft: Int = 0
	private val minBounds = IntArray(2)
	private val textPaint: Paint
	private val textSize: Float
	private val padding: Float
	private var countText: String? = null
	private var endListener: OnCountEndListener = NoOpCountEndListener()
	private val tickRunnable = object : Runnable {
		override fun run() {
			// Reaching zero calls finish, which notifies the listener and removes the callback;
			// otherwise it posts itself again for the next tick.
			if (ticksLeft <= 0) {
				finish()
				return
			}
			ticksLeft--
			this@CountDownBar.progress = ticksLeft
			this@CountDownBar.postDelayed(this, 50)
		}
	}

	init {

		textPaint = TextPaint()
		textPaint.color = Color.WHITE
		textSize = resources.getDimension(DimenRes.countDownTextSize)
		textPaint.textSize = textSize
		textPaint.textAlign = Paint.Align.LEFT
		textPaint.typeface = Typeface.DEFAULT_BOLD
		padding = resources.getDimension(DimenRes.countDownPadding)
	}

	/**
	 * Get the minimum bounds of this view represented as an array of two
	 * integers [width, height].
	 * @param bounds the array to populate with the result (can't be null)
	 */
	private fun measureBounds(bounds: IntArray?) {

		// The array is filled in place, so it needs two slots, width then height.
		if (bounds == null || bounds.size < 2) {
			throw IllegalArgumentException("Incorrect bounds length")
		}

		val lPad = paddingStart
		val tPad = paddingTop
		val rPad = paddingEnd
		val bPad = paddingBottom

		// Height is the text size with the inner padding above and below, plus the view's top and
		// bottom padding.
		val minHeight = padding * 2 + textPaint.textSize + tPad + bPad
		// Before the first draw countText is null, so the width is measured from an empty string.
		val text = countText ?: ""

		val textBounds = Rect()
		textPaint.getTextBounds(text, 0, text.length, textBounds)

		val textWidth = textBounds.width() + padding
		val minWidth = lPad + rPad + textWidth

		bounds[0] = minWidth.toInt()
		bounds[1] = minHeight.toInt()
	}

	/**
	 * Set the seconds left on the count down
	 * @param count the seconds left on this count down as whole number
	 */
	fun setCountProgress(count: Int) {
		// Sets the current ticks but not max, so the bar fill is relative to the last countDown
		// value.
		ticksLeft = count * TICK_STEPS
		progress = ticksLeft
	}

	/**
	 * Can be called early; the listener is told at once and the tick loop stops.
	 */
	fun finish() {
		ticksLeft = 0
		endListener.onCountEnd(this)
		stop()
	}

	fun start() {
		// Calling start twice posts two runnables and the count runs twice as fast; stop clears
		// both.
		postDelayed(tickRunnable, 50)
	}

	fun stop() {
		removeCallbacks(tickRunnable)
	}

	/**
	 * Draw the count down timer.
	 * @param canvas the Canvas instance to write to
	 */
	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// draw seconds left text

		val h = this.height

		// Whole seconds round down: 59 ticks shows 2 seconds, 19 ticks shows 0.
		countText = resources.getQuantityString(PluralRes.countDownSeconds, ticksLeft / TICK_STEPS, ticksLeft / TICK_STEPS)
		// Adding a third of the text size to mid-height roughly centres the text vertically.
		canvas.drawText(countText!!, padding, h.toFloat() / 2 + textSize / 3, textPaint)
	}

	/**
	 * Measure the view to see if it will fit on screen.
	 * @param widthMeasureSpec the width specification
	 * @param heightMeasureSpec the height specification
	 */
	@Synchronized
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

		measureBounds(minBounds)

		// get width that this view has been allocated
		val wMode = View.MeasureSpec.getMode(widthMeasureSpec)
		var wSize = View.MeasureSpec.getSize(widthMeasureSpec)

		// get height that this view has been allocated
		val hMode = View.MeasureSpec.getMode(heightMeasureSpec)
		var hSize = View.MeasureSpec.getSize(heightMeasureSpec)

		// check it fits, otherwise clip bounds
		when (wMode) {
			// AT_MOST keeps the smaller of the needed width and the limit; EXACTLY keeps the given
			// size; UNSPECIFIED takes the needed width.
			View.MeasureSpec.AT_MOST -> wSize = Math.min(minBounds[0], wSize)
			View.MeasureSpec.EXACTLY -> {
			}
			else -> wSize = minBounds[0]
		}

		when (hMode) {
			View.MeasureSpec.AT_MOST -> hSize = Math.min(minBounds[1], hSize)
			View.MeasureSpec.EXACTLY -> {
			}
			else ->
				hSize = minBounds[1]
		}

		setMeasuredDimension(wSize, hSize)
	}

	/**
	 * listener to count down event
	 */
	fun interface OnCountEndListener {
		/**
		 * Called when count down has completed
		 * @param bar the CountDownBar which is reporting the end of it's count down
		 */
		fun onCountEnd(bar: CountDownBar)
	}

	/**
	 * The count down in seconds.
	 *
	 * @return the count in seconds.
	 */
	/**
	 * Set the count down in seconds.
	 * @param count the count in seconds.
	 */
	var countDown: Int
		get() = ticksLeft / TICK_STEPS
		set(count) {
			// Resets max along with progress, so the bar starts full: 5 seconds gives max and
			// progress 100.
			ticksLeft = count * TICK_STEPS
			max = ticksLeft
			progress = ticksLeft
		}

	/**
	 * Set the on count end listener which will be notified when this
	 * count down has completed count down to zero seconds.
	 * @param listener the OnCountEndListener instance to call upon complete
	 */
	fun setOnCountEndListener(listener: OnCountEndListener) {
		endListener = listener
	}

	companion object {
		private const val TICK_STEPS = 20
	}
}
