/*
 * Declares the contract for the leaderboard screen, which ranks a set of students. The ViewModel
 * is given a user repository, a praise summary repository, an access id and student ids, and
 * publishes the students as LiveData of RepositoryResult, reloaded through retry. The Presenter is
 * wired to the View and the ViewModel and keeps the school, class, query, count and loading,
 * submitting and visibility state. It hands the ranked list to the View with its count and class
 * id.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.ArrayList;
import java.util.List;

import app.repository3.RepositoryResult;
import app.kudos3.ReminderQueries;
import app.repository3.PostRepository;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface KudosLeaderboardFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<KudosClassStudent>>> getDataSet();

        PostRepository getUsersRepository();

        ReminderQueries getStudentPraiseSummariesRepository();

        void setUsersRepository(PostRepository repository);

        void setStudentPraiseSummariesRepository(ReminderQueries repository);

        void setDataAccessId(long id);

        /**
         * The student ids given here can be read back through getStudentIds.
         */
        void setStudentIds(List<Long> ids);

        List<Long> getStudentIds();

        long getDataAccessId();

        void retry(boolean force);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        /**
         * With a private constructor, INSTANCE is the only NoOp object; callers reach it as NOP.
         */
        final class NoOp
        {
            private NoOp() { }

            static final NoOp INSTANCE = new NoOp();
        }

        NoOp NOP = NoOp.INSTANCE;

        void setView(View view);

        void setContainer(AppEntity container);

        ArrayList<KudosClassStudent> getStudents();

        long getSchoolId();

        void setSchoolId(long schoolId);

        void setUser(User user);

        void setLoading(boolean loading);

        void setRefreshing(boolean refreshing);

        void setQuery(String query);

        String getQuery();

        void setCount(int count);

        List<Long> getStudentIds();

        void setStudentIds(List<Long> ids);

        long getDataAccessId();

        void setDataAccessId(long dataAccessId);

        /**
         * Only a setter is declared; the class id reaches the View as the classId argument of
         * showLeaderboard.
         */
        void setClassId(long classId);

        boolean isLoaded();

        boolean isEmpty();

        boolean isSubmitting();

        void setSubmitting(boolean submitting);

        boolean isVisible();

        /**
         * The parameter is named isEnabled, the same as in setEnabled, but this method sets the
         * state that isVisible reads.
         */
        void setVisible(boolean isEnabled);

        void setEnabled(boolean isEnabled);

        void setViewModel(ViewModel viewModel);
    }

    interface View extends BaseFragmentView
    {
        void setLoading(boolean loading);

        void showMessage(String message);

        void showEmptyState();

        /**
         * Takes an ArrayList with its count, the class id and a refreshing flag, all in one call.
         */
        void showLeaderboard(ArrayList<KudosClassStudent> students, int count, long classId, boolean refreshing);

        /**
         * The only View method that returns a value, so the Presenter can reach the refresh widget
         * directly.
         */
        SwitchableSwipeRefreshLayout getRefreshLayout();

        void setRefreshing(boolean refreshing);

        void showCount(int count);

        /**
         * Receives a result code as a String, unlike showMessage, which takes the text to show.
         */
        void showError(String resultCode);

        void showContainer(AppEntity container);
    }
}
