/*
 * Defines the class groups screen as a view model, a presenter and a view, plus a holder of string
 * keys for the presenter's state. The presenter is given its view through attachView and its view
 * model through setViewModel. It tracks the data-access id, limit, user, entity, screen type, tab
 * name, inactive mode, search text and query, and the connection, loading and refresh flags. The
 * view model loads class groups either through data, for a data-access id and limit, or through
 * the repository-backed getDataSet, and it records favourites. The view shows the list, the empty
 * state, the entity and favourite changes, and holds the SearchView it is given.
 */
package com.priritec.myclasses.ui.fragments.contracts;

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

public interface ClassGroupsFragmentContract {
    
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * Takes its data-access id and limit on each call and returns a plain list, whereas
         * getDataSet takes no arguments and wraps its result in RepositoryResult.
         */
        LiveData<List<ClassGroup>> data(long dataAccessId, int limit);
        void markAsFavourite(long classId, ClassGroup classGroup, boolean isFavourite);
        /**
         * The class groups of the signed-in user as the repository loads them (loading, then the
         * stored or fetched list, or an error).
         */
        LiveData<RepositoryResult<?>> getDataSet();
        /**
         * Loads the class groups again; refresh bypasses the four-hour cache.
         */
        void retry(boolean refresh);
        void setClassGroupsRepository(NotificationSettingsRepository repository);
    }
    
    interface ClassGroupsPresenter extends BaseFragmentPresenter {
        // Companion instance holding the state keys
        ClassGroupsKeys Companion = ClassGroupsKeys.instance;

        long getDataAccessId();
        void setDataAccessId(long dataAccessId);
        boolean isInitialized();
        void setInitialized(boolean initialized);
        boolean isRefreshing();
        void setRefreshing(boolean isRefreshing);
        boolean isLoading();
        void setLoading(boolean loading);
        void setPersonalId(long personalId);
        void setConnected(boolean connected);
        void setScreenType(int screenType);
        int getScreenType();
        void setUser(User user);
        User getUser();
        void setEntity(AppEntity entity);
        AppEntity getEntity();
        void attachView(ClassGroupsView view);
        /**
         * Returns a long while ViewModel.data takes an int limit, so passing this value on needs a
         * narrowing cast.
         */
        long getLimit();
        ArrayList<ClassGroup> getClassGroups();
        void setViewModel(ViewModel viewModel);
        /**
         * Has the same classGroup and isFavourite pair as ViewModel.markAsFavourite and
         * ClassGroupsView.updateFavourite, though markAsFavourite also takes a class id.
         */
        void setFavourite(ClassGroup classGroup, boolean isFavourite);
        boolean isConnected();
        void setTabName(String tabName);
        String getTabName();
        void setInactiveMode(boolean isInactiveMode);
        boolean isInactiveMode();
        void setSearchText(String searchText);
        String getSearchText();
        void setSearchQuery(String searchQuery);
        String getSearchQuery();
        boolean isExpandedSearch();
        void setExpandedSearch(boolean isExpanded);
        /**
         * Gives every state key a getter backed by a private static field; the fields have no
         * setters and are assigned only in the static initialiser, so each getter returns the same
         * string for the life of the class.
         */
        final class ClassGroupsKeys {
            private static String dataAccessIdKey;
            private static String limitKey;
            private static String personalIdKey;
            private static String refreshingKey;
            private static String initializedKey;
            private static String connectedKey;
            private static String searchQueryKey;
            private static String expandedSearchKey;
            private static String tabPositionKey;
            private static String inactiveModeKey;
            static final ClassGroupsKeys instance;
            private ClassGroupsKeys() {
            }
            public final String getDataAccessIdKey() {
                return ClassGroupsKeys.dataAccessIdKey;
            }
            public final String getLimitKey() {
                return ClassGroupsKeys.limitKey;
            }
            public final String getPersonalIdKey() {
                return ClassGroupsKeys.personalIdKey;
            }
            public final String getRefreshingKey() {
                return ClassGroupsKeys.refreshingKey;
            }
            public final String getInitializedKey() {
                return ClassGroupsKeys.initializedKey;
            }
            public final String getConnectedKey() {
                return ClassGroupsKeys.connectedKey;
            }
            public final String getSearchQueryKey() {
                return ClassGroupsKeys.searchQueryKey;
            }
            public final String getExpandedSearchKey() {
                return ClassGroupsKeys.expandedSearchKey;
            }
            public final String getTabPositionKey() {
                return ClassGroupsKeys.tabPositionKey;
            }
            public final String getInactiveModeKey() {
                return ClassGroupsKeys.inactiveModeKey;
            }
            static {
                dataAccessIdKey = "dataAccessId";
                limitKey = "limit";
                personalIdKey = "personalId";
                refreshingKey = "refreshing";
                initializedKey = "initialized";
                connectedKey = "connected";
                searchQueryKey = "searchQuery";
                expandedSearchKey = "expandedSearch";
                tabPositionKey = "tabPosition";
                // Unlike the other nine keys, whose values equal their field names without the Key
                // suffix, this one carries an is prefix.
                inactiveModeKey = "isInactiveMode";
                instance = new ClassGroupsKeys();
            }
        }
    }
    
    interface ClassGroupsView extends BaseFragmentView {
        void setRefreshing(boolean isRefreshing);
        RecyclerView getRecyclerView();
        SearchView getSearchView();
        void setSearchView(SearchView searchView);
        void showClassGroups(ArrayList<ClassGroup> classGroups);
        void setEmptyState(boolean isEmpty);
        void setScreenType(int screenType);
        void showEmpty();
        void showEntity(AppEntity entity);
        void updateFavourite(ClassGroup classGroup, boolean isFavourite);
    }
}
