package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.data.factories.ServerLiveDataFactory;

import app.repository3.RepositoryResult;

/**
 * Contract of the student's parent code screen's view model: the code names it
 * StudentParentCodeFragmentContract.ViewModel. The file StudentParentCodeFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface StudentParentCodeFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        /** The parent code of the data access id's student; no data when the student has none. */
        LiveData<RepositoryResult<String>> getDataSet();

        ServerLiveDataFactory getUserInviteCodeRepository();

        /**
         * The invite code repository must be set before this loads the data set.
         */
        void retry(boolean hasChanged);

        void setUserInviteCodeRepository(ServerLiveDataFactory studentParentCodeUserInviteCodesRepository);
    }
}
