/*
 * Wires a SearchView's query text to onQuery and its menu item's expand state to setChecked;
 * either argument may be null.
 */
package app.ui.messages

import android.view.MenuItem
import androidx.appcompat.widget.SearchView

abstract class SearchMenuBinder : QueryListener, MenuItemChecker {
    fun bindSearchMenu(view: SearchView?, item: MenuItem?) {
        view?.setOnQueryTextListener(object : SearchQueryListener() {
            override fun onQuery(s: String?) {
                this@SearchMenuBinder.onQuery(s)
            }
        })
        item?.setOnActionExpandListener(object : MenuExpandAdapter() {
            override fun setChecked(item: MenuItem, checked: Boolean) {
                this@SearchMenuBinder.setChecked(item, checked)
                // Collapsing also clears the search by sending onQuery a null query after
                // setChecked.
                if (!checked) {
                    onQuery(null)
                }
            }
        })
    }
}
