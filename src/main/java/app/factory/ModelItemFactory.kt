/*
 * Turns each AdapterModel into a ModelSelectClickListener, which also receives the fragment and
 * the header and footer flags fixed when this factory is built.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.ModelSelectClickListener
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.SheetFragment

class ModelItemFactory(
    private val fragment: SheetFragment,
    private val showHeader: Boolean,
    private val showFooter: Boolean
): ItemFactory {

    /**
     * A model of any other type makes this cast throw ClassCastException.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as AdapterModel))

    /**
     * Only header and footer flags are passed here; unlike BottomSheetItemFactory, no divider flag
     * is given.
     */
    fun createItemFor(it: AdapterModel): ModelSelectClickListener = ModelSelectClickListener(
        fragment,
        it,
        showHeader,
        showFooter
    )
}
