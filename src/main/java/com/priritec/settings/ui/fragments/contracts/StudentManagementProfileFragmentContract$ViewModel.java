/*
 * Contract for a view model exposing one LiveData data set, built from a profile repository and an
 * invite code factory. Each source is reached through its own getter and setter pair rather than
 * one initializer. retry reloads the set.
 */
package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.data.factories.ServerLiveDataFactory;

import app.repository3.UserSettingsRepository;

@Keep
public interface StudentManagementProfileFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getDataSet();

    UserSettingsRepository getProfilesRepository();

    ServerLiveDataFactory getUserInviteCodeRepository();

    void retry(boolean hasChanged);

    void setProfilesRepository(UserSettingsRepository studentManagementProfilesRepository);

    void setUserInviteCodeRepository(ServerLiveDataFactory studentManagementProfileUserInviteCodesRepository);
}
