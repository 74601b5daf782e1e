/*
 * Declares the contract for the screen that lists badges and lets one be opened for a set of
 * students. The ViewModel works with a single badges repository and an access id. It publishes the
 * list as LiveData of RepositoryResult and reports an opened badge, or a return to the caller,
 * through void methods. The Presenter is wired to the View and the ViewModel, keeps the container,
 * user, students and load state, and hands the badges to the View in an ArrayList.
 */
package com.priritec.kudos.ui.fragments.contracts;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.ArrayList;
import java.util.List;

import app.repository3.RepositoryResult;
import uk.co.pelrevan.android.db.entities.Badge;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;

public interface KudosBadgesFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<Badge>>> getDataSet();

        /**
         * The repository type is written fully qualified here rather than imported.
         */
        app.repository3.BadgesRepository getRepository();

        void setRepository(app.repository3.BadgesRepository repository);

        void setDataAccessId(long id);

        long getDataAccessId();

        void retry(boolean force);

        /**
         * Carries the access id, the student ids, a page number and the badge, so the next screen
         * gets everything it needs from this single call.
         */
        void dataItemOpened(long dataAccessId, List<Long> studentIds, long page, Badge item);

        void navigateToCaller(boolean cancelable, Bundle payload);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        /**
         * The private constructor leaves INSTANCE as the only NoOp object; outside this package it
         * is reached as NOP.
         */
        final class NoOp
        {
            private NoOp() { }

            static final NoOp INSTANCE = new NoOp();
        }

        NoOp NOP = NoOp.INSTANCE;

        void setView(View view);

        AppEntity getContainer();

        void setContainer(AppEntity container);

        void setRetrying(boolean value);

        boolean isEmpty();

        boolean isRefreshing();

        boolean isLoading();

        /**
         * Only a setter is declared for the badge id; there is no getter in this interface.
         */
        void setBadgeId(long id);

        long getStudentId();

        void setStudentId(long id);

        void setUser(User user);

        void setViewModel(ViewModel viewModel);

        void setDataAccessId(long dataAccessId);

        long getDataAccessId();

        List<Long> getStudentIds();

        void setStudentIds(List<Long> ids);

        List<KudosClassStudent> getStudents();

        void setStudents(List<KudosClassStudent> students);

        void setRefreshing(boolean refreshing);

        void setLoading(boolean loading);
    }

    interface View extends BaseFragmentView
    {
        void showContainer(AppEntity container);

        void setLoading(boolean loading);

        void showMessage(String message);

        void showEmptyState();

        void showRetry();

        /**
         * Takes an ArrayList, with refreshing telling the View whether this call comes from a
         * refresh.
         */
        void showBadges(ArrayList<Badge> items, boolean refreshing);
    }
}
