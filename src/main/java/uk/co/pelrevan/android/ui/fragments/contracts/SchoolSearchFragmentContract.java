/*
 * Declares the roles of a school search screen. The presenter takes queries and is attached to a
 * ViewModel and a SchoolSearchView. It also holds loading, no-results and search-enabled flags.
 * The ViewModel wraps a settable SchoolSearchRepository, takes a query with a result limit, and
 * exposes the outcome as LiveData of a RepositoryResult holding a school list.
 */
package uk.co.pelrevan.android.ui.fragments.contracts;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.RepositoryResult;
import app.repository3.SchoolSearchRepository;

public interface SchoolSearchFragmentContract {

    interface SchoolSearchPresenter extends BaseFragmentPresenter {

        /**
         * Has no members. Its constructor is private, so INSTANCE is its only object, and it is
         * shared through the companion constant below.
         */
        final class Companion {

            static final SchoolSearchPresenter.Companion INSTANCE = new SchoolSearchPresenter.Companion();

            private Companion() {
            }
        }

        SchoolSearchPresenter.Companion companion = SchoolSearchPresenter.Companion.INSTANCE;

        void search(String query);

        /**
         * Takes the same arguments as SchoolSearchView.showSchools, including the
         * resultSetAvailable flag.
         */
        void onSchoolsLoaded(ArrayList<School> schools, boolean resultSetAvailable);

        void attachViewModel(ViewModel viewModel);

        void attachView(SchoolSearchView view);

        void setLoading(boolean loading);

        boolean isLoading();

        void setNoResultsVisible(boolean flag);

        boolean isNoResultsVisible();

        void setSearchEnabled(boolean flag);

        boolean isSearchEnabled();
    }

    @Keep
    interface ViewModel extends FragmentViewModel {

        LiveData<RepositoryResult<List<School>>> getDataSet();

        SchoolSearchRepository getRepository();

        void setRepository(SchoolSearchRepository repository);

        /**
         * Sets the search text and the result cap in one call, while getDataSet is the LiveData
         * that exposes results.
         */
        void setQueryAndLimit(String query, int limit);

    }

    interface SchoolSearchView extends BaseFragmentView {

        void showMessage(String message);

        void showProgress(boolean flag);

        void showSchools(ArrayList<School> schools, boolean resultSetAvailable);

        /**
         * Hands out the view's own input and results widgets, so a presenter can reach them
         * directly.
         */
        EditText getSearchField();

        View getResultsView();

        void clearResults();
    }
}
