/*
 * Declares the contract for the screen that lists one student's badges and opens the details of a
 * single badge. The ViewModel is given a user repository, two badge repositories, an access id, a
 * student id and student badge ids through setters. It publishes the breakdown items and the
 * student (the container) as two separate LiveData streams, each refreshed through its own retry
 * method. The Presenter is wired to the View and the ViewModel and keeps paging, count, loading,
 * refreshing and empty state. The View renders pages of items through showBreakdown.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem;

import java.util.ArrayList;
import java.util.List;

import app.repository3.BadgesRepository;
import app.repository3.RepositoryResult;
import app.kudos3.BadgeQueries;
import app.repository3.PostRepository;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface KudosBadgesBreakdownFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<KudosBadgesBreakdownItem>>> getDataSet();

        /**
         * The student behind the screen comes on its own stream, separate from the breakdown
         * items; retryContainer refreshes this one and retry refreshes getDataSet.
         */
        LiveData<RepositoryResult<User>> getContainerDataSet();

        PostRepository getUsersRepository();

        BadgeQueries getStudentBadgesRepository();

        BadgesRepository getBadgesRepository();

        void setUsersRepository(PostRepository repository);

        void setStudentBadgesRepository(BadgeQueries repository);

        void setBadgesRepository(BadgesRepository repository);

        void setDataAccessId(long id);

        void setStudentId(long id);

        void setStudentBadgeIds(List<Long> ids);

        List<Long> getStudentBadgeIds();

        long getDataAccessId();

        long getStudentId();

        void retry(boolean force);

        void retryContainer(boolean force);

        /**
         * Passes the whole list of student badge ids along with the single badge id that was
         * chosen.
         */
        void navigateToBadgeDetails(long dataAccessId, long studentId, List<Long> studentBadgeIds, long badgeId);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        /**
         * Unlike the assign contracts, this NoOp holds no Mode; its private constructor leaves
         * INSTANCE as the only object.
         */
        final class NoOp
        {
            private NoOp() { }

            static final NoOp INSTANCE = new NoOp();
        }

        NoOp NOP = NoOp.INSTANCE;

        void setView(View view);

        void setContainer(AppEntity container);

        /**
         * Returns an ArrayList, the same type that View.showBreakdown accepts, so no conversion is
         * needed between the two.
         */
        ArrayList<KudosBadgesBreakdownItem> getItems();

        long getBadgeId();

        void setBadgeId(long id);

        long getStudentId();

        void setStudentId(long id);

        void setCount(int count);

        void setUser(User user);

        /**
         * The page number is a long; the View learns whether more pages follow through the hasMore
         * flag of showBreakdown.
         */
        void setPage(long page);

        boolean hasData();

        void setLoading(boolean loading);

        void setLoadingMore(boolean loading);

        void setRefreshing(boolean refreshing);

        void setShowingEmpty(boolean show);

        void setRetrying(boolean value);

        boolean isEmpty();

        boolean isRefreshing();

        boolean isLoading();

        void setViewModel(ViewModel viewModel);

        void setDataAccessId(long dataAccessId);

        long getDataAccessId();

        List<Long> getBadgeIds();

        void setBadgeIds(List<Long> ids);
    }

    interface View extends BaseFragmentView
    {
        void showContainer(AppEntity container);

        void setLoading(boolean loading);

        void showMessage(String message);

        void showEmptyState();

        /**
         * The only View method here that returns something, so the Presenter can reach the refresh
         * widget directly.
         */
        SwitchableSwipeRefreshLayout getSwipeRefreshLayout();

        void showSuccess();

        /**
         * reset and refreshing tell the View whether the items replace the list it already shows;
         * hasMore tells it whether to offer loading further pages.
         */
        void showBreakdown(ArrayList<KudosBadgesBreakdownItem> breakdownItems, boolean reset, boolean refreshing, boolean hasMore);

        void showCount(int count);
    }
}
