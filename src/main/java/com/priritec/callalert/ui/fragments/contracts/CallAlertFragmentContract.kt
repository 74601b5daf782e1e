package com.priritec.callalert.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import callalert.ActionRouter;
import uk.co.pelrevan.android.db.entities.CallAlert;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it CallAlertFragmentContract.ViewModel. The file
 * CallAlertFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface CallAlertFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * Must run before polling or retry, since both use the loader supplied here.
         */
        void initializeRepositories(ActionRouter loader);

        LiveData getCallAlert();

        LiveData getCallAlertUpdateEvent();

        /**
         * Polling begins only if needed, so calling it again for the same alert should not start a
         * second poll.
         */
        void startPollingIfNeeded(long callAlertId);

        /**
         * Stops only a poll that is running, so calling it without one is harmless.
         */
        void stopPollingIfNeeded();

        void updateCallAlertStatus(CallAlert callAlert);

        void retry(long callAlertId, boolean showProgress);
    }
}
