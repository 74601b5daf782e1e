/*
 * Declares the services a core component hands out: the web data store, one database per user id,
 * task scheduling now or after a delay in seconds, the API token source, analytics, the image
 * cache, the Android context, and the account, token and session providers.
 */
package app.component;

import android.content.Context;

import app.analytics3.ErrorHandler;
import android.TokenSource;
import android.AccountProvider;
import app.events.ResultListener;
import android.SessionData;
import android.TokenProvider;
import app.web.WebInteractor;
import app.widget.OfflineStore;

import uk.co.pelrevan.android.async.SyncOperation;
import uk.co.pelrevan.android.db.AppDatabase;

public interface CoreComponent {
    WebInteractor getDataStore();
    AppDatabase getDatabase(long userId);
    void scheduleTask(SyncOperation request);
    void scheduleTaskWithDelay(SyncOperation request, int delaySeconds);
    TokenSource getApiService();
    ResultListener getPreferences();
    ErrorHandler getAnalytics();
    OfflineStore getImageCache();
    Context getContext();

    AccountProvider getAuthenticator();
    TokenProvider getSyncService();
    SessionData getRepository();
}
