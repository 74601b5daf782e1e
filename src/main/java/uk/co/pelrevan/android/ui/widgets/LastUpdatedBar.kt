package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The bar above a list that tells when its data was last updated.
 */
class LastUpdatedBar @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
	AppCompatTextView(context, attrs, defStyleAttr)
