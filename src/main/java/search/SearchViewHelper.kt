/*
 * Wires a toolbar SearchView and its menu item to two abstract callbacks a subclass implements.
 * Submitted and changed text both go to onQueryTextChanged, so a submit acts as one more change;
 * expanding and collapsing go to onExpandedChanged. Each listener returns true, consuming the
 * submit and letting the item expand and collapse; a null view or item is skipped.
 */
package search

import android.view.MenuItem
import androidx.appcompat.widget.SearchView

/**
 * Hands a toolbar search view's text changes and its item's opening and closing to the screen.
 */
abstract class SearchViewHelper {

    abstract fun onQueryTextChanged(text: String?)

    abstract fun onExpandedChanged(item: MenuItem, isExpanded: Boolean)

    fun attach(searchView: SearchView?, item: MenuItem?) {
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                onQueryTextChanged(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                onQueryTextChanged(newText)
                return true
            }
        })
        item?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                onExpandedChanged(item, true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                onExpandedChanged(item, false)
                return true
            }
        })
    }
}
