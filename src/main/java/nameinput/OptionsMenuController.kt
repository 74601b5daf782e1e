/*
 * Menu callbacks for a scrollable form fragment: they inflate the result menu, show or hide the
 * clear action, and handle that action by calling saveProfile on the fragment's repository.
 */
package nameinput

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import settingsfragments.ScrollableFormFragment
import app.menu.MenuCallbacks
import resources.IdRes
import resources.MenuResources

class OptionsMenuController(private val fragment: ScrollableFormFragment) : MenuCallbacks {

    override fun createMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResources.resultMenu, menu)
    }

    override fun updateMenu(menu: Menu, visible: Boolean) {
        // If the inflated menu has no item with this id, nothing changes.
        menu.findItem(IdRes.clearAction)?.let {
            setItemVisible(it, visible)
        }
    }

    private fun setItemVisible(item: MenuItem, visible: Boolean) {
        item.isVisible = visible
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        fragment.let {
            var handled = false

            // The clear action counts as handled even when the repository is null and nothing is
            // saved; any other item returns false so other handlers can take it.
            if (menuItem.itemId == IdRes.clearAction) {
                val formFields = it.reasonsRepository
                formFields?.saveProfile()
                handled = true
            }
            return handled
        }
    }
}
