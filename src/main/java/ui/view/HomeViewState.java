package ui.view;

import android.os.Bundle;

import java.util.List;

import account.Account2;
import app.savedstate.SavedStateLifecycle;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.ui.contracts.MainContract;

/**
 * Holds home screen state across the saved-state lifecycle, including account and selected child.
 */
public interface HomeViewState extends SavedStateLifecycle {
        Account2 getAccount();

        void setAccount(Account2 account);

        User getSelectedChild();

        void setVisible(boolean visible);

        void setEnabled(boolean enabled);

        void setBusy(boolean busy);

        void setSelected(boolean selected);

        void setBadge(String badge);

        void setRefreshing(boolean refreshing);

        boolean isEmpty();

        boolean isOnline();

        boolean isReady();

        /**
         * Links the view to this state; pair with bind for the view model.
         */
        void attach(HomeView view);

        void bind(MainContract.ViewModel model);

        /**
         * restore and saveState exchange state through a Bundle for recreation.
         */
        void restore(Bundle state);

        Bundle saveState();

        void setHidden(boolean hidden);
        /**
         * Unread count and the children list feed the home screen's badges and selection.
         */
        int getUnreadNotificationsCount();

        List<User> getChildren();
        long getDataAccessId();
    }
