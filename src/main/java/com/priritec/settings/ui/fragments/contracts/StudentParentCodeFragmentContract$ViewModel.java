/*
 * Contract for a view model exposing one LiveData data set, sourced only from an invite code
 * factory. The factory is set and read through a getter and setter pair.
 */
package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.data.factories.ServerLiveDataFactory;

@Keep
public interface StudentParentCodeFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getDataSet();

    ServerLiveDataFactory getUserInviteCodeRepository();

    void retry(boolean hasChanged);

    void setUserInviteCodeRepository(ServerLiveDataFactory studentParentCodeUserInviteCodesRepository);
}
