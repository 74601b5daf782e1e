/*
 * Shows or hides a filter menu item and, when filter text is kept, opens its search view with that
 * text.
 */
package menus

import android.view.MenuItem
import androidx.appcompat.widget.SearchView

class DefaultMenuHelper : MenuHelper {

    override fun setupFilterItem(item: MenuItem, visible: Boolean, filterText: String?) {
        item.isVisible = visible
        // Null or empty text leaves the item collapsed; the query is set without being submitted.
        if (!filterText.isNullOrEmpty()) {
            item.expandActionView()
            (item.actionView as? SearchView)?.setQuery(filterText, false)
        }
    }
}
