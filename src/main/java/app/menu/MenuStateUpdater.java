/*
 * Sets both the visibility and the enabled state of one menu item.
 */
package app.menu;

import android.view.MenuItem;

public interface MenuStateUpdater {
    void setMenuItemState(MenuItem item, boolean visible, boolean enabled);
}
