/*
 * Draws only a burst drawable, never the image content, stretched over the whole view. The
 * drawable is loaded on each attach to a window, and its bounds are updated on each measure pass,
 * so measuring and attaching both feed what onDraw paints.
 */
package com.priritec.kudos.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import uk.co.pelrevan.android.kudos.R

class RayImageView : AppCompatImageView{

    private var burstDrawable: Drawable? = null
    /**
     * Reused rectangle, rewritten on every measure so no new Rect is made per pass.
     */
    private val bounds = Rect(0,0,0,0)

    constructor(context: Context): super(context){

    }
    constructor(context: Context, attrs: AttributeSet?): super(context,attrs){

    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context,attrs,defStyleAttr){

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach replaces the drawable with a fresh instance; its bounds come from onMeasure,
        // so a measure pass after this attach is needed to size it.
        burstDrawable = ContextCompat.getDrawable(context,R.drawable.ic_burst_transparent)

    }

    override fun onDraw(canvas: Canvas?) {
        // Only the burst drawable is drawn; the image content itself is not
        canvas?.let {
            burstDrawable?.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // For example, a 120x80 measure gives bounds (0,0,120,80), so the burst covers the full
        // view.
        bounds.set(0,0,measuredWidth,measuredHeight)

        burstDrawable?.bounds = bounds
    }

}
