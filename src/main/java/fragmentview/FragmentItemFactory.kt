/*
 * Builds click listeners for document file items, each bound to the same announcement view model.
 */
package fragmentview

import adapter.ItemAction
import adapter.ItemFactory
import announcements2.AnnouncementViewModel
import app.refresh.ModelClickListener
import app.document.DocumentFileItem

class FragmentItemFactory (private val fragment: AnnouncementViewModel) : ItemFactory {

    /**
     * Unchecked cast: a model of any other type throws ClassCastException.
     */
    override fun create(model: Any): ItemAction = createItem(model as DocumentFileItem)

    fun createItem(model: DocumentFileItem): ModelClickListener
            = ModelClickListener(fragment, model)

}
