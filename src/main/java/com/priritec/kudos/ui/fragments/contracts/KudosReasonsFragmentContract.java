package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.kudos3.StatusQueries;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface KudosReasonsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        /**
         * Set the repository before retry, which reads the reasons through it.
         */
        StatusQueries getRepository();

        void setRepository(StatusQueries repository);

        LiveData getDataSet();

        /**
         * force reloads the reasons for studentId even when they are already loaded.
         */
        void retry(long studentId, boolean showProgress, boolean force);
    }
}
