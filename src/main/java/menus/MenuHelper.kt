package menus

import android.view.MenuItem

/**
 * Sets up the toolbar's menu items.
 */
interface MenuHelper {
    /**
     * A filter item with a search view: shown open with the text kept when there is one.
     */
    fun setupFilterItem(item: MenuItem, visible: Boolean, filterText: String?)
}
