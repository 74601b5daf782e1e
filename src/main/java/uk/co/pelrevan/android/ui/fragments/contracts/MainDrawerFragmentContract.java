/*
 * Declares the three roles of a main drawer fragment and how they connect. A presenter is attached
 * to a ViewModel, a MainDrawerView and a MainDrawerNavigator. The ViewModel offers LiveData for a
 * user, that user's children, the drawer items and the selected child, each looked up by user id.
 * The view shows data, an empty state, a chosen item, a selected child or progress.
 */
package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.drawer.DrawerItem;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.navigation.MainDrawerNavigator;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

public interface MainDrawerFragmentContract {

    interface MainDrawerPresenter extends BaseFragmentPresenter {

        /**
         * Holds the string keys under which presenter state is stored. The private constructor
         * leaves INSTANCE as its only object.
         */
        final class StateKeys {

            static final MainDrawerPresenter.StateKeys INSTANCE = new MainDrawerPresenter.StateKeys();

            private static final String connectedKey = "connected";
            private static String dataAccessIdKey = "dataAccessId";
            private static String initializedKey = "initialized";

            public final String getDataAccessIdKey() {
                return dataAccessIdKey;
            }

            public final String getInitializedKey() {
                return initializedKey;
            }

            private StateKeys() {
            }
        }

        /**
         * Interface fields are implicitly public static final, so every implementation shares this
         * one StateKeys object.
         */
        StateKeys keys = StateKeys.INSTANCE;

        long getChildId();

        /**
         * isSlideGesture is the same flag that MainDrawerView.showSelectedChild takes.
         */
        void selectChild(User child, boolean isSlideGesture);

        void selectItem(DrawerItem item);

        void attachViewModel(ViewModel viewModel);

        void attachView(MainDrawerView view);

        void attachNavigator(MainDrawerNavigator navigator);

        MainDrawerNavigator getNavigator();
    }

    @Keep
    interface ViewModel extends FragmentViewModel {

        /**
         * Each query is keyed by a user id, the same kind of id that invalidateData and
         * changeChild take.
         */
        LiveData<User> user(long userId);

        LiveData<List<User>> children(long userId);

        LiveData<List<DrawerItem>> data(long userId);

        LiveData<User> selectedChild(long userId);

        void invalidateData(long userId);

        void changeChild(long userId, User child);
    }

    interface MainDrawerView extends BaseFragmentView {

        void showData(User user, ArrayList<User> children, ArrayList<DrawerItem> data);

        void showEmpty();

        void showItem(DrawerItem item);

        void showSelectedChild(User child, boolean isSlideGesture);

        void showProgress();
    }
}
