/*
 * Displays one text view on a coloured background, with the background colour, text colour and
 * text kept in fields. The setters only store values; applyViewStyle pushes them onto the view and
 * does nothing before the view exists. onActivityCreated replaces both colours with values
 * resolved from the theme and then applies the style.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources2.AttrIds
import app.format.resolveColor
import app.navigation4.IdRes
import app.navigation4.LayoutIds

class SimpleAppFragment : BaseAppFragment() {
	private var backgroundColor = 0
	private var textColor = 0
	private var text = ""
	fun applyViewStyle() {
		view?.apply {
			setBackgroundColor(backgroundColor)
			(findViewById<View>(IdRes.simpleAppText) as TextView).apply {
				setTextColor(textColor)
				this.text = this@SimpleAppFragment.text
			}
		}
	}

	fun setBackgroundColor(i: Int) {
		backgroundColor = i
	}

	fun setTextColor(i: Int) {
		textColor = i
	}

	fun setText(text: String) {
		this.text = text
	}

	override fun onActivityCreated(bundle: Bundle?) {
		super.onActivityCreated(bundle)
		requireActivity().apply {
			// Both colours come from the same theme attribute, and any colours set earlier through
			// the setters are overwritten here; the text is kept.
			theme.resolveColor(this, AttrIds.colorAttr).apply { backgroundColor = this }
			theme.resolveColor(this, AttrIds.colorAttr).apply { textColor = this }
			applyViewStyle()
		}
	}

	override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
		return layoutInflater.inflate(LayoutIds.simpleAppFragment, viewGroup, false)
	}
}
