/*
 * Turns each BottomSheetItem model into a ModelBulkSelectClickListener, which also receives the
 * fragment and the header, footer and divider flags fixed when this factory is built.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.ModelBulkSelectClickListener
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.SheetFragment

class BottomSheetItemFactory (
    private val fragment: SheetFragment,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val showDivider: Boolean
        ): ItemFactory {

    /**
     * A model that is not a BottomSheetItem makes this cast throw ClassCastException.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as BottomSheetItem))

    /**
     * Callers that already hold a BottomSheetItem can call this directly and skip the cast in
     * create.
     */
    fun createItemFor(it: BottomSheetItem): ModelBulkSelectClickListener
            = ModelBulkSelectClickListener(
        fragment,
        it,
        showHeader,
        showFooter,
        showDivider
    )
}
