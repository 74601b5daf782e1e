package app.adapters.viewtypes

import adapter.ItemFactory
import android.view.View
import ui.viewholders2.ItemViewHolder

/**
 * Default of one view type, 0 for every position; subclasses with more layouts override both
 * methods together.
 */
abstract class BaseViewTypeFactory : ViewTypeSpec {

    private val viewTypeCount = 1

    override fun getItemViewType(models: List<Any>, position: Int) = 0

    override fun getViewTypeCount() = viewTypeCount

    // Each subclass chooses the holder (ViewTypeSpec.create); it may return null.
}
