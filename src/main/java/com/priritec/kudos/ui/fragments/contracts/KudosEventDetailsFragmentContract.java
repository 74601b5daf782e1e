package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.kudos3.KudosQueries;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface KudosEventDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        /**
         * The repository is injected through setRepository and must be set before retry is used.
         */
        KudosQueries getRepository();

        void setRepository(KudosQueries repository);

        LiveData getKudosEvent();

        void retry(long eventId, boolean showProgress);
    }
}
