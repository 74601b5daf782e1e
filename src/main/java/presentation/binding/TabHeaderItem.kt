/*
 * Maps each badge-count row to a BadgesBreakdownClickListener built from the tab host and that
 * row's model.
 */
package presentation.binding

import adapter.ItemAction
import adapter.ItemFactory
import app.kudos.args.TabHost
import app.kudos.items.BadgeCountItemModel
import kudos.listeners.BadgesBreakdownClickListener

class TabHeaderItem(private val fragment: TabHost) : ItemFactory {
    /**
     * Throws if the item is not a BadgeCountItemModel; each call returns a new, non-null listener.
     */
    override fun create(`object`: Any): ItemAction? =
            createPresenter(`object` as BadgeCountItemModel)

    fun createPresenter(model: BadgeCountItemModel): BadgesBreakdownClickListener {
        return BadgesBreakdownClickListener(fragment, model)
    }
}
