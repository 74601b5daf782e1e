/*
 * Host fragment for calendar sync that hands out two presenters, one through getSettingsState and
 * the other through getPreferences.
 */
package settings;

import fragmentargs.HostFragment;

import app.settings.ui2.CalendarSyncPresenter;
import app.settings.ui2.CalendarSyncPresenter2;

public interface CalendarSyncSettingsFragment extends HostFragment {
    CalendarSyncPresenter getSettingsState();

    CalendarSyncPresenter2 getPreferences();
}
