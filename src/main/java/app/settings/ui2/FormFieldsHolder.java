/*
 * Declares the personal details form view that PersonalDetailsPresenter attaches. It covers
 * profile display, loading and error output, state restoration from a Bundle, the name and email
 * EditTexts, field error clearing, and a hasChanges check that takes a Profile and
 * SchoolPrivateInfo.
 */
package app.settings.ui2;

import android.os.Bundle;
import android.widget.EditText;

import app.base.ContentViewProvider;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;

public interface FormFieldsHolder extends ContentViewProvider {
    void showProfile(Profile profile, SchoolPrivateInfo privateInfo, boolean isReadOnly);

    void setLoading(boolean loading);

    void showError(String errorMessage);

    void restoreState(Bundle savedInstanceState);

    EditText getEmailField();

    EditText getNameField();

    boolean hasChanges(Profile profile, SchoolPrivateInfo privateInfo);

    void clearFieldErrors();

    void hideSaving();
}
