/*
 * Declares what the view attached to SettingsPresenter must offer: loading indicators, user and
 * profile display with an isRestored flag, avatar display, a save confirmation, an image picker
 * trigger and direct access to the email EditText.
 */
package app.settings.ui2;

import android.net.Uri;
import android.widget.EditText;

import app.base.ContentViewProvider;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;
import uk.co.pelrevan.android.models.UserPrivateInfo;

public interface ActionView extends ContentViewProvider {
    void showLoading();

    void hideLoading();

    void showUserDetails(User user, UserPrivateInfo privateInfo, boolean isRestored);

    void showProfile(Profile profile, SchoolPrivateInfo privateInfo, boolean isRestored, boolean isReadOnly, boolean isClassMember, boolean isStudent);

    void showAvatar(Uri imageUri);

    void showSaveSuccess();

    EditText getEmailField();

    void showImagePicker();
}
