/*
 * Contract for setting the checked state of an Android MenuItem.
 */
package app.ui.messages;

import android.view.MenuItem;

public interface MenuItemChecker {
    void setChecked(MenuItem menuItem, boolean checked);
}
