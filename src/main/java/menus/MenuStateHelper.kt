package menus

import android.view.MenuItem
import app.menu.MenuStateUpdater

/**
 * Puts a search menu item back in the state the screen saved: shown or hidden, and its action view
 * opened again when the search was open.
 */
class MenuStateHelper : MenuStateUpdater {

    override fun setMenuItemState(item: MenuItem, visible: Boolean, enabled: Boolean) {
        item.isVisible = visible
        if (enabled && !item.isActionViewExpanded) {
            item.expandActionView()
        }
    }
}
