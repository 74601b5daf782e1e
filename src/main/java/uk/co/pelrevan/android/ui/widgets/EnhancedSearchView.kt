package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.SearchView

@Keep
/**
 * SearchView.onActionViewExpanded() clears query.
 * The query is put back after expanding, so it is kept.
 */
class EnhancedSearchView : SearchView {
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	/**
	 * The query is kept first, because expanding clears it.
	 */
	override fun onActionViewExpanded() {
		val query = this.query
		super.onActionViewExpanded()
		// false puts the text back without submitting it.
		setQuery(query, false)
	}
}
