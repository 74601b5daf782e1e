/*
 * Draws a horizontal row of page dots centred in the view, one dot per page, with the dot at
 * selectedPos picked out by its paint. The dot list is rebuilt on every onDraw from count and
 * selectedPos. The view claims touch gestures from its parent and consumes horizontal swipes.
 */
package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.abs
import app.navigation4.ColorRes2
import app.navigation4.DimenRes

/**
 * Paginator view
 */
class Paginator : View {
	/**
	 * page count
	 * @return the page count
	 */
	/**
	 * page count
	 * @param count the page count
	 */
	var count = 0

	/**
	 * currently selected dot
	 * @return the currently selected dot position
	 */
	/**
	 * select a dot
	 * @param pos the dot position
	 */
	var selectedPos = -1

	private var downX = 0f
	private var downY = 0f
	private val dotRadius: Float
	private val dotSpacing: Float
	private val dots: MutableList<PageDot> = ArrayList()
	private val dotPaint: Paint
	private val selectedPaint: Paint

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		dotRadius = resources.getDimension(DimenRes.paginatorDotSize)
		dotSpacing = resources.getDimension(DimenRes.paginatorDotSize)

		dotPaint = Paint()
		dotPaint.color = ContextCompat.getColor(context, android.R.color.black)
		dotPaint.style = Paint.Style.FILL
		dotPaint.isAntiAlias = true

		selectedPaint = Paint()
		selectedPaint.color = ContextCompat.getColor(context, ColorRes2.paginatorDotColor)
		selectedPaint.style = Paint.Style.FILL
		selectedPaint.isAntiAlias = true
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Asks ancestors, such as scrolling containers, not to intercept touch events, so this
		// view receives whole gestures.
		parent?.requestDisallowInterceptTouchEvent(true)
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val w = width
		val h = height
		dots.clear()

		// A zero count, or a selection out of range (including the default of -1), leaves dots
		// empty, so nothing is drawn.
		if (count > 0 && selectedPos >= 0 && selectedPos < count) {
			// total width
			val t = dotRadius * count + dotSpacing * (count - 1)

			// add each dot to dots
			for (i in 0 until count) {
				// Each dot is dotRadius wide. For example, with count 3, dotRadius and dotSpacing
				// both 10 and a width of 100, t is 50 and the centres fall at 30, 50 and 70, so
				// the row spans 25 to 75 around the middle.
				val dot = PageDot(
					w / 2f - t / 2f + dotRadius / 2f + i * (dotRadius + dotSpacing),
					h / 2f
				)
				if (i == selectedPos) {
					dot.setSelected(true)
				}
				dots.add(dot)
			}
		}

		// draw the dots
		for (dot in dots) dot.draw(canvas)
	}

	override fun onRestoreInstanceState(state: Parcelable) {
		state as PaginatorSavedState
		super.onRestoreInstanceState(state.superState)
	}

	override fun onSaveInstanceState(): Parcelable {
		val p: Parcelable? = super.onSaveInstanceState()
		return PaginatorSavedState(p)
	}

	override fun onTouchEvent(ev: MotionEvent): Boolean {
		when (ev.action) {
			// Returning true on the down event keeps the rest of the gesture, including ACTION_UP,
			// coming to this view.
			MotionEvent.ACTION_DOWN -> {
				downX = ev.x
				downY = ev.y
				return true
			}
			MotionEvent.ACTION_UP -> {
				val startX = downX
				val startY = downY
				val upX = ev.x
				val upY = ev.y

				var deltaX = upX - startX
				var deltaY = upY - startY

				// A move counts as a swipe when its horizontal distance exceeds its vertical one.
				// For example, down at (100, 50) and up at (160, 70) gives 60 > 20, a right swipe;
				// up at (40, 70) fails here but passes the next test as a left swipe.
				if (deltaX > 0 && deltaX > abs(deltaY)) {
					// swipe right
					return true
				}
				deltaX = startX - upX
				deltaY = upY - startY
				if (deltaX > 0 && deltaX > kotlin.math.abs(deltaY)) {
					// swipe left
					return true
				}
			}
		}

		// Mostly vertical moves, releases with no horizontal movement and other actions report
		// false.
		return false
	}

	/**
	 * Carries only the superclass state; count and selectedPos are not written to the parcel.
	 */
	private class PaginatorSavedState : BaseSavedState {
		companion object SavedStateCompanion {
			@JvmField
			val CREATOR: Parcelable.Creator<PaginatorSavedState> = object : Parcelable.Creator<PaginatorSavedState> {
				override fun createFromParcel(source: Parcel): PaginatorSavedState {
					return PaginatorSavedState(source)
				}

				override fun newArray(size: Int): Array<PaginatorSavedState?> {
					return arrayOfNulls(size)
				}
			}
		}

		constructor(parcel: Parcel?) : super(parcel)
		constructor(parcelable: Parcelable?) : super(parcelable)
	}

	/**
	 * Page dot
	 * @property centerX the x draw point
	 * @property centerY the y draw point
	 */
	private inner class PageDot(private val centerX: Float, private val centerY: Float) {
		private var selected = false
		fun draw(canvas: Canvas) {
			val paint: Paint = if (selected) {
				dotPaint
			} else {
				selectedPaint
			}

			val oval = RectF(
				centerX - dotRadius / 2f, centerY - dotRadius / 2f,
				centerX + dotRadius / 2f, centerY + dotRadius / 2f)

			canvas.drawOval(oval, paint)
		}

		fun setSelected(selected: Boolean) {
			this.selected = selected
		}
	}
}
