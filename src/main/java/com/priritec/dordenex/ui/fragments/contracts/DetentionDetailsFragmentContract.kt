package com.priritec.dordenex.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.db.entities.Detention;
import app.repository3.RepositoryResult;
import dordenex.DialogLauncher;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it DetentionDetailsFragmentContract.ViewModel. The file
 * DetentionDetailsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface DetentionDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * Supply the loader before calling retry or observing getDetention.
         */
        void initializeRepositories(DialogLauncher loader);

        LiveData<RepositoryResult<Detention>> getDetention();

        /**
         * detentionId picks the record to reload; showProgress only toggles the loading indicator.
         */
        void retry(long detentionId, boolean showProgress);
    }
}
