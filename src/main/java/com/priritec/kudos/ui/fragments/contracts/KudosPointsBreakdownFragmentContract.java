/*
 * Defines the three roles of a paged praise-breakdown screen and how they are wired together. The
 * presenter receives its view through attachView and its view model through setViewModel, along
 * with the user, entity, ids and the connection, loading and initialisation flags. The view model
 * holds the item-query repository, screen type, student id and data-access id, and publishes the
 * praises as a PagedList wrapped in a RepositoryResult, which retry asks for again. The view
 * renders the outcome as screen-type, entity, empty, loading, message or paged-praise states.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import app.repository3.RepositoryResult;
import app.kudos3.ItemQueries;
import uk.co.pelrevan.android.db.entities.StudentPraise;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface KudosPointsBreakdownFragmentContract {
    
    @Keep
    interface ViewModel extends FragmentViewModel {
        ItemQueries getRepository();
        void setRepository(ItemQueries repository);
        int getScreenType();
        void setScreenType(int screenType);
        long getStudentId();
        void setStudentId(long studentId);
        long getDataAccessId();
        void setDataAccessId(long dataAccessId);
        void retry(boolean force);
        /**
         * Observers receive the paged praises inside the repository's result wrapper rather than
         * as a bare PagedList.
         */
        LiveData<RepositoryResult<PagedList<StudentPraise>>> getDataSet();
    }
    
    public interface KudosPointsBreakdownPresenter extends BaseFragmentPresenter {
        // Companion instance of the nested holder class
        EmptyView Companion = EmptyView.instance;

        void attachView(KudosPointsBreakdownView view);
        void setScreenType(int screenType);
        void setRefreshing(boolean refreshing);
        boolean isConnected();
        void setEntity(AppEntity entity);
        long getPersonalId();
        void setPersonalId(long id);
        long getDataAccessId();
        void setDataAccessId(long dataAccessId);
        void setStudentId(long studentId);
        void setConnected(boolean connected);
        void setInitialized(boolean initialized);
        boolean isInitialized();
        void setUser(User user);
        void setViewModel(ViewModel viewModel);
        boolean isRefreshing();
        void setLoading(boolean loading);
        PagedList<StudentPraise> getPraises();
        /**
         * Has no fields or methods; its private constructor leaves the object made in the static
         * initialiser as the only instance, which Companion exposes as a constant on the
         * interface.
         */
        final class EmptyView {
            static final EmptyView instance;
            private EmptyView() {
            }
            static {
                instance = new EmptyView();
            }
        }
    }
    
    public interface KudosPointsBreakdownView extends BaseFragmentView {
        void showScreenType(int screenType);
        void showEntity(AppEntity entity);
        void showEmpty();
        void setRefreshing(boolean refreshing);
        SwitchableSwipeRefreshLayout getRefreshLayout();
        void showMessage(String message);
        void showLoading();
        void showPraises(PagedList<StudentPraise> praises, boolean markAllAsSeen);
    }
}
