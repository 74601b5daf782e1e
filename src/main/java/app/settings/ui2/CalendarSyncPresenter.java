/*
 * Declares the view that CalendarSyncPresenter2 attaches: a sync Button and a display of the sync
 * user.
 */
package app.settings.ui2;

import android.widget.Button;

import app.base.ContentViewProvider;

public interface CalendarSyncPresenter extends ContentViewProvider {
    Button getSyncButton();

    void showSyncUser(long id, String name);
}
