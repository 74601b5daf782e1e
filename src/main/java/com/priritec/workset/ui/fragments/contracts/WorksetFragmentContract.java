/*
 * Declares how the workset list screen's widgets, view and view model meet. The view is given the
 * other two parts through setWidgets and setViewModel. It exposes getters and setters for the
 * screen state: limit, school, teacher, class group, period, search, tab, filters and the current
 * items. The view model returns the list as LiveData, either from data with explicit filters or as
 * RepositoryResult values from getDataSet after retry, and reports opened items and their errors.
 * Items are Parcelable throughout, so any parcelable entity can be listed, selected and opened.
 */
package com.priritec.workset.ui.fragments.contracts;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Keep;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.priritec.workset.ui.fragments.presenters.WorksetOptions;
import com.priritec.workset.ui.widgets.HintView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.repository3.RepositoryResult;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.models.Period;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.widgets.LastUpdatedBar;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface WorksetFragmentContract {

    /**
     * Gives the view the concrete widgets (tabs, filter area, search, refresh layout, list, empty
     * and hint views) and the actions on the shown items.
     */
    interface WorksetWidgets extends BaseFragmentView {

        TabLayout getTabLayout();
        void setTabPosition(int tabPosition);

        ViewGroup getFilterContainer();
        void setExpandToggle(SwitchCompat expandToggle);

        Button getFilterButton();

        SearchView getSearchView();
        void setSearchView(SearchView searchView);

        FloatingActionButton getFab();

        LastUpdatedBar getLastUpdatedBar();

        /**
         * Carries the ids, paging limit and last load time in one call; unlike the view model's
         * data method, it has no search query or date range.
         */
        void loadData(long dataAccessId, int limit, long schoolId, long userId, boolean forceUpdate, long classGroupId, long dataLoadedMillis, boolean isFetchingNextData);

        SwitchableSwipeRefreshLayout getSwipeRefreshLayout();
        void setRefreshing(boolean refreshing);

        ViewGroup getContentContainer();

        RecyclerView getRecyclerView();

        View getEmptyView();

        Button getRetryButton();

        HintView getHintView();

        void collapseSearch();

        void setEntity(AppEntity entity);

        void setItems(java.util.ArrayList<Parcelable> items);

        void selectItem(Parcelable item);

        void showItem(Parcelable item);

        void showItemDetails(Parcelable item, boolean instantlyReveal);

        void openItem(Parcelable item);

    }

    /**
     * Much of the state comes in setter and getter pairs whose names match a key in WorksetKeys,
     * such as limit, schoolId, searchQuery and teacherId.
     */
    interface WorksetView extends BaseFragmentPresenter {

        /**
         * Fixed key strings for the view's saved values, reached through getters on the single
         * INSTANCE, since the private constructor allows no other instance.
         */
        final class WorksetKeys {

            /**
             * The values dataAccessId, initialized and connected match those in InstantDrawerKeys,
             * and each key string here differs from the others in this class.
             */
            private static final String dataAccessIdKey = "dataAccessId";
            private static final String limitKey = "limit";
            private static final String schoolIdKey = "schoolId";
            private static final String isParentKey = "isParent";
            private static final String refreshingKey = "refreshing";
            private static final String initializedKey = "initialized";
            private static final String connectedKey = "connected";
            private static final String searchQueryKey = "searchQuery";
            private static final String expandedSearchKey = "expandedSearch";
            private static final String tabPositionKey = "tabPosition";
            private static final String dateFilteredKey = "dateFiltered";
            private static final String incompleteFilterEnabledKey = "incompleteFilterEnabled";
            private static final String dataLoadedMillisKey = "dataLoadedMillis";
            private static final String submissionTypeKey = "submissionType";
            private static final String teacherIdKey = "teacherId";
            private static final String resetKey = "isReset";

            static final WorksetKeys INSTANCE = new WorksetKeys();

            private WorksetKeys() {
            }

            public String dataAccessIdKey() {
                return dataAccessIdKey;
            }

            public String limitKey() {
                return limitKey;
            }

            public String schoolIdKey() {
                return schoolIdKey;
            }

            public String isParentKey() {
                return isParentKey;
            }

            public String refreshingKey() {
                return refreshingKey;
            }

            public String initializedKey() {
                return initializedKey;
            }

            public String connectedKey() {
                return connectedKey;
            }

            public String searchQueryKey() {
                return searchQueryKey;
            }

            public String expandedSearchKey() {
                return expandedSearchKey;
            }

            public String tabPositionKey() {
                return tabPositionKey;
            }

            public String dateFilteredKey() {
                return dateFilteredKey;
            }

            public String incompleteFilterEnabledKey() {
                return incompleteFilterEnabledKey;
            }

            public String dataLoadedMillisKey() {
                return dataLoadedMillisKey;
            }

            public String submissionTypeKey() {
                return submissionTypeKey;
            }

            public String teacherIdKey() {
                return teacherIdKey;
            }

        }

        void setInitialized(boolean initialized);
        boolean isInitialized();

        void setConnected(boolean connected);

        void setViewModel(WorksetFragmentContract.ViewModel viewModel);

        void setLimit(int limit);
        int getLimit();

        void setSchoolId(long schoolId);
        long getSchoolId();

        long getDataAccessId();

        void setParent(boolean isParent);

        void setLoading(boolean isLoading);

        void setSearchVisible(boolean searchVisible);

        void setSearchQuery(String searchQuery);
        String getSearchQuery();

        void setExpandedSearch(boolean expandedSearch);
        boolean isExpandedSearch();

        void setTabIndex(int index);
        int getTabPosition();

        void onItemClick(Parcelable item);

        void setDateFiltered(boolean dateFiltered);
        boolean isDateFiltered();

        void setIncompleteFilterEnabled(boolean enabled);
        boolean isIncompleteFilterEnabled();

        WorksetOptions getFilter();
        void setFilter(WorksetOptions filter);

        void setReset(boolean reset);

        void setWidgets(WorksetFragmentContract.WorksetWidgets widgets);

        void setTeacherName(String teacherName);
        String getTeacherName();

        boolean isDataLoaded();

        void setSelectedItem(Parcelable selectedItem);
        void openItemDetails(Parcelable item);

        boolean isRefreshing();

        boolean isSearchVisible();

        void selectItemAndScroll(Parcelable item, boolean keepExpanded);

        ArrayList<Parcelable> getDataItems();
        void setDataItems(ArrayList<Parcelable> dataItems);

        ClassGroup getClassGroup();
        /**
         * A class group can be set as the whole entity here, or by id alone through
         * setClassGroupId.
         */
        void setClassGroup(ClassGroup classGroup);

        long getTeacherId();
        void setTeacherId(long teacherId);
        void setTeacherVisible(boolean visible);
        boolean isTeacherVisible();

        boolean isSchoolSet();

        AppEntity getEntity();
        void setEntity(AppEntity entity);

        void setClassGroupId(long id);

        void setPeriod(Period period);
        Period getPeriod();

        String getSubmissionType();
        /**
         * Takes the type as a plain String, so nothing here limits it to SubmissionMethod codes,
         * and the parameter name differs from the getter's.
         */
        void setSubmissionType(String submissionMethod);

        /**
         * The explicit final adds nothing, since interface fields are implicitly public static
         * final, and all implementers share WorksetKeys.INSTANCE.
         */
        final WorksetKeys keys = WorksetKeys.INSTANCE;
    }

    @Keep
    interface ViewModel extends FragmentViewModel {

        LiveData<Long> dataUpdateTimestamp(long dataAccessId);

        /**
         * Returns the list for one account, filtered by search query, school, teacher, class group
         * and the span fromTime..toTime, with a limit.
         */
        LiveData<List<Parcelable>> data(long accountId, int limit, String searchQuery, long schoolId, long teacherId, long classGroupId, long fromTime, long toTime);

        void update(long dataAccessId, Parcelable dataItem);

        /**
         * Returns nothing itself; a failure comes back as text through dataItemOpenedError
         * instead.
         */
        void dataItemOpened(long dataAccessId, Parcelable dataItem, boolean shouldShowDetails);

        LiveData<String> dataItemOpenedError();

        /**
         * The list of the last load: loading, then the items (to-do items, assignments) or an error
         * with its result code.
         */
        LiveData<RepositoryResult<List<Parcelable>>> getDataSet();

        /**
         * The profile of the user whose items are listed (the selected child for a parent).
         */
        LiveData<RepositoryResult<Profile>> getProfile();

        void setProfileAccessId(long profileAccessId);

        /**
         * Loads the list again for the period from..to (a zero time leaves that end open) and the
         * given filters; cancelRefresh makes it a forced load from the server.
         */
        void retry(Date from, Date to, String submissionType, int offset, long teacherId, long classGroupId, long schoolId, FragmentViewModel.SyncState syncState, boolean cancelRefresh);

    }

}
