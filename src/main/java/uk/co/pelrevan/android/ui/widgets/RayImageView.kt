/*
 * Image view that paints a rays drawable, loaded again on each attach to the window and stretched
 * over the whole measured area.
 */
package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.navigation4.AppIconRes

class RayImageView : AppCompatImageView {
	private val bounds: Rect = Rect(0, 0, 0, 0)
	private var rayDrawable: Drawable? = null

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		rayDrawable = ContextCompat.getDrawable(context, AppIconRes.rays)
	}

	override fun onDraw(canvas: Canvas) {
		// super.onDraw is not called, so only the rays drawable is painted here.
		rayDrawable?.draw(canvas)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// Sets bounds to (0, 0, measuredWidth, measuredHeight) once the superclass has finished
		// measuring.
		bounds[0, 0, measuredWidth] = measuredHeight
		rayDrawable?.bounds = bounds
	}
}
