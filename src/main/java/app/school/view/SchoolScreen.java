/*
 * Declares the interface a school screen implements: callers drive its display through boolean
 * setters, hand it a School with setSchool, and read its LoginSessionState through getModel.
 */
package app.school.view;

import android.os.Bundle;

import app.login.state.LoginSessionState;

import app.base2.SchoolView;

import uk.co.pelrevan.android.models.School;

public interface SchoolScreen extends SchoolView {
    void setBusy(boolean active);
    void setChecked(boolean isChecked);
    void setCollapsed(boolean collapsed);
    void setDirty(boolean isDirty);
    void setInitialised(boolean isInitialised);
    void showDialog(boolean isVisible, boolean isAddMode);
    void setQueued(boolean isQueued);
    /**
     * setVisibleState, setErrorState and showUserClarification take a cachedData flag alongside
     * their main flag, so an implementation can show each state differently when cached data is
     * present.
     */
    void setVisibleState(boolean cachedData, boolean isAddMode);
    void refresh();
    void setEnabled(boolean isActive);

    LoginSessionState getModel();

    void setEmpty(boolean isActive);
    /**
     * Takes the Bundle that finishing reports to AccountManager as the sign-in's result.
     */
    void setAccountAuthenticatorResult(Bundle result);

    void setLoading(boolean isActive);

    void setErrorState(boolean isVisible, boolean cachedData);

    void showUserClarification(boolean isActive, boolean cachedData);

    void setSelected(boolean isActive);

    void setSchool(School school);
}
