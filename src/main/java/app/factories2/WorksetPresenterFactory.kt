/*
 * Builds a ProxyClickListener for a DiscussionListItem, bound to the DiscussionFragmentComponent
 * the factory holds. create is the ItemFactory entry that narrows its argument and delegates.
 */
package app.factories2

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners4.ProxyClickListener
import app.workset.models.DiscussionListItem
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

internal class WorksetPresenterFactory(
    private val fragment: DiscussionFragmentComponent,
) : ItemFactory {
    /** Constructs a [ProxyClickListener] from the [actionObject] parameter. */
    fun createPresenter(actionObject: DiscussionListItem): ProxyClickListener {
        return ProxyClickListener(fragment, actionObject)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(actionObject: Any): ItemAction {
        // Throws ClassCastException for anything other than a DiscussionListItem.
        return createPresenter(actionObject as DiscussionListItem)
    }
}
