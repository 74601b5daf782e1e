package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.settings.ui.fragments.models.data.StudentManagementItem;

import java.util.List;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.PostRepository;
import app.repository3.RepositoryResult;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the student management screen's view model: the code names it
 * StudentManagementFragmentContract.ViewModel. The file StudentManagementFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface StudentManagementFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        /** The signed-in parent's children, as rows. */
        LiveData<RepositoryResult<List<StudentManagementItem>>> getDataSet();

        UserSettingsRepository getProfilesRepository();

        PostRepository getUsersRepository();

        /**
         * Both repositories below must be set before this loads the data set.
         */
        void retry(boolean hasChanged);

        void setProfilesRepository(UserSettingsRepository studentManagementProfilesRepository);

        void setUsersRepository(PostRepository usersRepository);

        /** Set once the user has pulled the list to refresh it. */
        boolean isPullToRefreshEnabled();

        void setPullToRefreshEnabled(boolean enabled);
    }
}
