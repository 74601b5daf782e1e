/*
 * Home screen state under a saved-state lifecycle: current account, selected child user,
 * visibility, loading, refresh, badge and hidden flags, saved Bundle arguments, unread count,
 * child profiles, and a data-access id.
 */
package ui.view;

import android.os.Bundle;

import java.util.List;

import destinations.Account2;
import app.savedstate.SavedStateLifecycle;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.ui.contracts.MainContract;

public interface HomeViewState extends SavedStateLifecycle {
        Account2 getAccount();

        void setAccount(Account2 account);

        User getSelectedChild();

        void setVisible(boolean visible);

        void setEnabled(boolean enabled);

        void setLoading(boolean loading);

        boolean isBusy();

        void setBadge(boolean badge);

        void setRefreshing(boolean refreshing);

        boolean isEmpty();

        boolean isOnline();

        /**
         * attach takes the home view and bind takes the main view model; the interface sets no
         * order between these calls.
         */
        void attach(HomeView view);

        void bind(MainContract.ViewModel model);

        Bundle getSavedArguments();

        void setSavedArguments(Bundle arguments);

        void showMessage(String message);

        void setHidden(boolean hidden);
        int getUnreadNotificationsCount();

        List<Profile> getChildren();
        long getDataAccessId();
    }
