/*
 * Declares the settings presenter contract: attaching an ActionView and binding a view model. It
 * also exposes the display name, avatar Uri, editing, saving and uploading flags, the Profile with
 * an enabled flag, and SchoolPrivateInfo. Finally, it covers restoring from a Bundle and starting
 * an avatar upload from an image Uri.
 */
package app.settings.ui2;

import android.net.Uri;
import android.os.Bundle;

import com.priritec.settings.ui.fragments.contracts.SettingsFragmentContract;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;

import app.state.SessionState;

public interface SettingsPresenter extends SessionState {
    void attachView(ActionView view);

    void bindViewModel(SettingsFragmentContract.ViewModel viewModel);

    String getDisplayName();

    void setDisplayName(String displayName);

    Uri getAvatarUri();

    void setAvatarUri(Uri avatarUri);

    void setEditing(boolean editing);

    Profile getProfile();

    void setProfile(Profile profile, boolean isEnabled);

    void setSchoolPrivateInfo(SchoolPrivateInfo privateInfo);

    boolean isSaving();

    void setSaving(boolean saving);

    boolean isUploading();

    void setUploading(boolean uploading);

    void restoreState(Bundle savedInstanceState);

    void uploadAvatar(Uri imageUri);
}
