/*
 * Declares the contract for the screen that lists a user's classes, with search, counts and
 * marking a class as a favourite. The ViewModel works with a single repository and an access id,
 * and publishes the classes as LiveData of RepositoryResult. It reports an opened class or a
 * favourite change through void methods. The Presenter is wired to the View and the ViewModel and
 * keeps the title, query, count, flags and user. The View draws the classes and exposes its search
 * view and recycler view.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.repository3.NotificationSettingsRepository;
import app.repository3.RepositoryResult;
import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;

public interface KudosClassesFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<ClassGroup>>> getDataSet();

        /**
         * The only repository this ViewModel holds is typed NotificationSettingsRepository.
         */
        NotificationSettingsRepository getRepository();

        void setRepository(NotificationSettingsRepository repository);

        void setDataAccessId(long id);

        long getDataAccessId();

        void retry(boolean force);

        void dataItemOpened(long dataAccessId, ClassGroup item);

        /**
         * Takes the access id, the class and the new favourite flag; the Presenter's setFavourite
         * and the View's showClassFavourite take the same class and flag pair.
         */
        void markAsFavourite(long dataAccessId, ClassGroup item, boolean favourite);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        /**
         * The private constructor leaves INSTANCE as the only NoOp object; it is reached as NOP.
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

        String getTitle();

        void setTitle(String title);

        void setUser(User user);

        void setViewModel(ViewModel viewModel);

        void setLoading(boolean loading);

        void setQuery(String query);

        long getSchoolId();

        void setSchoolId(long id);

        void setDataAccessId(long dataAccessId);

        long getDataAccessId();

        void setRefreshing(boolean refreshing);

        void setSubtitle(String subtitle);

        String getQuery();

        String getName();

        int getCount();

        void setCount(int count);

        /**
         * Returns an ArrayList, the type View.showClasses accepts.
         */
        ArrayList<ClassGroup> getClasses();

        boolean isEditable();

        void setEditable(boolean editable);

        boolean isVisible();

        void setVisible(boolean visible);

        boolean isEnabled();

        void setEnabled(boolean enabled);

        /**
         * Takes no argument, unlike setFavourite, which names a class.
         */
        boolean isFavourite();

        void setFavourite(ClassGroup classGroup, boolean favourite);

        /**
         * Reports whether loading has finished, separately from the loading flag that setLoading
         * sets.
         */
        boolean isLoaded();

        User getUser();
    }

    interface View extends BaseFragmentView
    {
        void setLoading(boolean loading);

        void showMessage(String message);

        void showEmptyState();

        void showClasses(ArrayList<ClassGroup> classes, boolean refreshing);

        void setSearchView(SearchView searchView);

        SearchView getSearchView();

        void showCount(int count);

        void showSuccess();

        void showClassFavourite(ClassGroup classGroup, boolean favourite);

        /**
         * Together with getSearchView, one of the two View methods that return a widget to the
         * Presenter.
         */
        RecyclerView getRecyclerView();

        void showContainer(AppEntity container);
    }
}
