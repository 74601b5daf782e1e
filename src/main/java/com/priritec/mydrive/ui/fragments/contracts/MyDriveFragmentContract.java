/*
 * Defines a document-browsing screen. The presenter, given its view through attachView and its
 * view model through setViewModel, tracks the current DocumentFile, a history list of documents,
 * the data-access id, the user, and the loading, refresh and connection flags. The view model
 * returns the files for a data-access id, a document and a limit as LiveData. The view shows one
 * document with its last update time, shows the history and a loading state, and offers a retry
 * callback for errors.
 */
package com.priritec.mydrive.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.DocumentFile;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.widgets.LastUpdatedBar;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface MyDriveFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData<List<DocumentFile>> data(long dataAccessId, DocumentFile document, int limit);
    }

    interface MyDrivePresenter extends BaseFragmentPresenter {
        // Companion instance holding the state keys
        MyDriveKeys Companion = MyDriveKeys.instance;

        void attachView(MyDriveView view);
        /**
         * The history is an ArrayList of DocumentFile, the same type that the view's showHistory
         * takes, and historyKey names it among the state keys.
         */
        ArrayList<DocumentFile> getHistory();
        AppEntity getEntity();
        boolean isInitialized();
        void setInitialized(boolean initialized);
        boolean isRefreshing();
        void setRefreshing(boolean isRefreshing);
        long getDataAccessId();
        void setDataAccessId(long dataAccessId);

        void setUser(User user);
        void setViewModel(ViewModel viewModel);

        void setDocument(DocumentFile document);
        DocumentFile getDocument();

        void setConnected(boolean connected);
        void setLoading(boolean loading);

        /**
         * Static field initialisers run in textual order, so all four key strings are set before
         * the single instance declared after them is created.
         */
        final class MyDriveKeys {
            private static String dataAccessIdKey = "dataAccessId";
            private static String refreshingKey = "refreshing";
            private static String initializedKey = "initialized";
            private static String historyKey = "history";

            static final MyDriveKeys instance = new MyDriveKeys();

            private MyDriveKeys() {
            }

            public final String getDataAccessIdKey() {
                return dataAccessIdKey;
            }

            public final String getRefreshingKey() {
                return refreshingKey;
            }

            public final String getInitializedKey() {
                return initializedKey;
            }

            public final String getHistoryKey() {
                return historyKey;
            }

        }

    }

    interface MyDriveView extends BaseFragmentView {

        void setLoading(boolean isLoading);
        SwitchableSwipeRefreshLayout getRefreshLayout();
        LastUpdatedBar getLastUpdatedBar();
        void showDocument(long personalId, DocumentFile document, long lastTimeUpdated, boolean isRefreshing);
        void showHistory(ArrayList<DocumentFile> history);

        /**
         * Has a single method, so it can be written as a lambda; onRetry takes no arguments and
         * returns nothing.
         */
        interface DriveErrorListener {
            void onRetry();
        }
    }

}
