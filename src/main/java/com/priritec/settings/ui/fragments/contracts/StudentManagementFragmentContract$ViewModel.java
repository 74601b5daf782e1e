/*
 * Contract for a view model exposing one LiveData data set, backed by profile and user
 * repositories. Each repository is read and replaced through its own getter and setter pair.
 */
package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.PostRepository;
import app.repository3.UserSettingsRepository;

@Keep
public interface StudentManagementFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getDataSet();

    UserSettingsRepository getProfilesRepository();

    PostRepository getUsersRepository();

    /**
     * hasChanged set to true requests a refresh rather than reuse.
     */
    void retry(boolean hasChanged);

    void setProfilesRepository(UserSettingsRepository studentManagementProfilesRepository);

    void setUsersRepository(PostRepository usersRepository);
}
