/*
 * Menu hooks: inflate items into a menu, update them, with a toolbar flag, and handle a selected
 * item.
 */
package app.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuCallbacks {
    void createMenu(Menu menu, MenuInflater menuInflater);

    void updateMenu(Menu menu, boolean toolbar);

    boolean onMenuItemSelected(MenuItem menuItem);
}
