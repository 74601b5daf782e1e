/*
 * Marks a menu item checked when its action view expands and unchecked when it collapses, always
 * allowing both.
 */
package app.ui.messages

import android.view.MenuItem

abstract class MenuExpandAdapter : MenuItemChecker, MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        setChecked(item, true)
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        setChecked(item, false)
        return true
    }
}
