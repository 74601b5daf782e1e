/*
 * Home screen view contract on top of ConfigurableScreen: it takes a Navigator callback, switches
 * tabs with optional animation and a Bundle, shows empty, progress and message states, and opens
 * an item by user id and type.
 */
package ui.view;

import android.os.Bundle;

import app.lifecycle.ConfigurableScreen;
import app.navigation5.Listener;
import app.navigation5.Navigator;
import app.navigation5.Presenter;
import selection.users.ContentSelectionItem;

public interface HomeView extends ConfigurableScreen {
        void setCallback(Navigator cb);

        void showTab(int index, boolean animate, Bundle args);

        void showEmptyState();
        void refreshContent();
        void openItem(long userId, int type, ContentSelectionItem childEntry);

        void hideProgress();

        void showMessage(String message);

        Listener getNavigator();

        Presenter getRouter();
    }
