/*
 * Maps each reason row to an ItemViewClickListener built from the host fragment and that reason
 * item.
 */
package presentation.binding

import adapter.ItemAction
import adapter.ItemFactory
import app.kudos.args.KudosItemFragment
import app.kudos.items.KudosReasonItem
import kudos.listeners.ItemViewClickListener

/**
 * This converts KudosReasonItems in a list to a click listener.
 *
 */
class ReportPresenterFactory(private val fragment: KudosItemFragment) : ItemFactory {
    /**
     * Throws if the item is not a KudosReasonItem; every call returns a new listener and never
     * null.
     */
    override fun create(`object`: Any): ItemAction? = createPresenter(`object` as KudosReasonItem)
    fun createPresenter(model: KudosReasonItem): ItemViewClickListener =
            ItemViewClickListener(fragment, model)
}
