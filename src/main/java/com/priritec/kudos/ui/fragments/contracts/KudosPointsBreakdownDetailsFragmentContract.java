/*
 * Declares the members a points breakdown view model implements: getter and setter pairs for two
 * repositories, raw LiveData for the praise, the student and a refresh, and a retry keyed by
 * student and praise ids.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.PostRepository;

import app.kudos3.ItemQueries;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface KudosPointsBreakdownDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        ItemQueries getStudentPraisesRepository();

        void setStudentPraisesRepository(ItemQueries repository);

        PostRepository getUsersRepository();

        void setUsersRepository(PostRepository repository);

        LiveData getStudentPraise();

        LiveData getStudent();

        LiveData getRefresh();

        /**
         * Both ids are primitive longs, so neither can be null.
         */
        void retry(long studentId, long praiseId, boolean showProgress);
    }
}
