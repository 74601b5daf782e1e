package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.settings.ui.fragments.models.data.StudentManagementItem;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.data.factories.ServerLiveDataFactory;

import app.repository3.RepositoryResult;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the student management profile screen's view model: the code names it
 * StudentManagementProfileFragmentContract.ViewModel. The file StudentManagementProfileFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface StudentManagementProfileFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        /** The student of the data access id, with the recovery PIN of the student's identity. */
        LiveData<RepositoryResult<StudentManagementItem>> getDataSet();

        UserSettingsRepository getProfilesRepository();

        ServerLiveDataFactory getUserInviteCodeRepository();

        /**
         * Both repositories must be set before this loads the data set.
         */
        void retry(boolean hasChanged);

        void setProfilesRepository(UserSettingsRepository studentManagementProfilesRepository);

        void setUserInviteCodeRepository(ServerLiveDataFactory studentManagementProfileUserInviteCodesRepository);
    }
}
