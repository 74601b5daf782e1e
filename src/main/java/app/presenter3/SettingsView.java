/*
 * Fragment host for a PIN entry screen. It covers refresh and loading state, messages, titles,
 * tabs, showing a school and finishing, and it exposes its PinEntryContract and PinEntryView.
 */
package app.presenter3;

import app.onboarding.contracts.PinEntryContract;
import app.onboarding.contracts.PinEntryView;
import app.base2.SchoolView;

import fragmentargs.HostFragment;

import uk.co.pelrevan.android.models.School;

public interface SettingsView extends HostFragment {
    void setRefreshing(boolean refreshing);

    void reload();

    PinEntryContract getEventsRepository();

    void showKids();

    void dismiss();

    void clearList();

    void showSchool(String username, School school);

    void showMessage(String title, String message);

    void finish();

    void setActionsEnabled(boolean state);

    void setLoading(boolean state);

    /**
     * SchoolView here is app.base2.SchoolView: the single-type import shadows the presenter3
     * SchoolView in this package.
     */
    boolean checkPermission(SchoolView schoolView, String login, String password);

    void showTitle(String title);

    void showTab(int tab);

    PinEntryView getReasonsRepository();
}
