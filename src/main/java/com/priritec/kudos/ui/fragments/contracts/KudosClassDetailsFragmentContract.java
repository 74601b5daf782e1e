/*
 * Declares the contract for the class details screen. Its ViewModel has no members beyond
 * FragmentViewModel, so the Presenter keeps all of the state: class group, user, favourite,
 * editable, visible, filters, search query and header. The Presenter is wired to the View and the
 * ViewModel. The View exposes the search view, the toggle switch and the pager adapter so the
 * Presenter can drive them.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;

import app.kudos.ui.KudosClassPagerAdapter;
import app.menu.SearchListener;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;

public interface KudosClassDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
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

        void setViewModel(ViewModel viewModel);

        void setDataAccessId(long dataAccessId);

        long getDataAccessId();

        void setUser(User user);

        void setClassGroup(ClassGroup classGroup);

        ClassGroup getClassGroup();

        void setSubtitle(String subtitle);

        void setLoading(boolean loading);

        void setRefreshing(boolean refreshing);

        String getName();

        boolean isEditable();

        void setEditable(boolean editable);

        /**
         * Takes a student count together with a selected flag in the same call.
         */
        void setStudentCount(int count, boolean selected);

        void setVisible(boolean visible);

        void setFavourite(boolean favourite);

        boolean isFavourite();

        boolean isHeader();

        void setShowingHeader(boolean showingHeader);

        boolean isAdmin();

        /**
         * Sets the showing, editable and visible flags in one call; setShowingFilter and
         * setVisible each set a single one of them.
         */
        void setFilters(boolean showing, boolean editable, boolean visible);

        void setShowingFilter(boolean showing);

        boolean isVisible();

        boolean isSearchEnabled();

        /**
         * Presenter has both setSearchText and setQuery, but only a getter for the query.
         */
        void setSearchText(String searchText);

        String getQuery();

        void setQuery(String query);

        void setSwitchChecked(boolean expanded);
    }

    /**
     * Apart from the getters for the search view and the adapter, every View method pushes a state
     * in and returns nothing.
     */
    interface View extends BaseFragmentView
    {
        void showRetry();

        void showEmptyState();

        void showLoading();

        void showMessage(String message);

        void setSearchListener(SearchListener listener);

        void setLoading(boolean loading);

        void setSearchView(SearchView searchView);

        /**
         * selected is the state to show, and animated chooses whether the change is animated.
         */
        void setCheckedState(boolean selected, boolean animated);

        void setToggle(SwitchCompat toggle);

        void showCount(int count);

        SearchView getSearchView();

        /**
         * Hands the Presenter the pager adapter that the View owns.
         */
        KudosClassPagerAdapter getAdapter();
    }
}
