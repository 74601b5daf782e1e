/*
 * Maps badge rows to AssignBadgeClickListener instances built from the list host and the row's
 * model.
 */
package presentation.binding

import adapter.ItemAction
import adapter.ItemFactory
import app.kudos.args.ListHost
import app.kudos.items.BadgeItemModel
import kudos.listeners.AssignBadgeClickListener

/**
 * This converts BadgeItemModels in a list to an AssignBadgeClickListener
 *
 */
class ListHeaderItem(private val fragment: ListHost) :
        ItemFactory {
    /**
     * The cast throws if the item is not a BadgeItemModel; each call returns a new listener, never
     * null.
     */
    override fun create(`object`: Any): ItemAction? =
            createPresenter(`object` as BadgeItemModel)

    fun createPresenter(model: BadgeItemModel): AssignBadgeClickListener {
        return AssignBadgeClickListener(fragment, model)
    }
}
