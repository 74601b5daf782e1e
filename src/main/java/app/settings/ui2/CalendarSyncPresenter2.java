/*
 * Declares calendar sync presenter state, an enabled flag and the sync user's id and name, plus
 * attaching a CalendarSyncPresenter view and binding a view model.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.CalendarSyncFragmentContract;

import app.state.SessionState;

public interface CalendarSyncPresenter2 extends SessionState {
    boolean isSyncEnabled();

    void setSyncEnabled(boolean syncEnabled);

    long getSyncUserId();

    String getSyncUserName();

    void setSyncUser(long userId, String displayName, boolean sync);

    void attachView(CalendarSyncPresenter view);

    void bindViewModel(CalendarSyncFragmentContract.ViewModel viewModel);
}
