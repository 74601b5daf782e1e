package app.component;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObservable;
import android.os.Bundle;

import java.util.List;

import app.analytics3.ErrorHandler;
import android.TokenSource;
import app.prefs.PreferenceStore;
import app.events.ResultListener;
import app.prefs.PreferencesHelper;
import app.prefs.UserPrefsAccess;
import app.provider.ResourceProvider;
import app.resolve.Resolver;
import app.storage.AttachmentStorage;
import app.web.WebInteractor;
import app.widget.OfflineStore;
import files.FileStorage;

import uk.co.pelrevan.android.async.SyncOperation;
import uk.co.pelrevan.android.db.AppDatabase;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;
import uk.co.pelrevan.android.models.Server;
import uk.co.pelrevan.android.models.Token;
import uk.co.pelrevan.android.models.TokenData;
import uk.co.pelrevan.android.models.UserPrivateInfo;

/**
 * One access point that adds account, auth token, school, profile, database and scheduling lookups
 * to preferences and resources.
 */
public interface BackgroundContext extends PreferencesHelper, ResourceProvider {
    School getSchool();

    Account getAccount();

    WebInteractor getDataStore();

    Profile getProfileById(long selectedId);

    School getSchoolById(long schoolId);

    /**
     * Gives one database per school id.
     */
    AppDatabase getDatabase(long schoolId);

    /**
     * Both this and fetchAuthToken take the platform Account type and return a Token.
     */
    Token getAuthToken(Account account);

    void scheduleTask(SyncOperation request);

    /**
     * Like scheduleTask, but with an extra int delay.
     */
    void scheduleTaskWithDelay(SyncOperation request, int delaySeconds);

    SchoolPrivateInfo getSchoolPrivateInfo(long schoolId);

    Token fetchAuthToken(Account account);

    TokenSource getApiService();

    PreferenceStore getPreferences();

    ErrorHandler getAnalytics();

    List getChildren();

    Context getContext();

    Profile getProfile();

    User getSelectedChild();

    User getUser();

    UserPrivateInfo getUserPrivateInfo();

    /**
     * Returns a boolean result, not the account or an exception.
     */
    boolean tryAddAccount(Account account, String password, Bundle properties);

    void setAuthToken(Account account, String authToken);

    AttachmentStorage getSyncScheduler();

    void setUserData(Account account, String key, String value);

    /**
     * Both group lookups return UserPrefsAccess; the second narrows by a string key.
     */
    UserPrefsAccess getGroupById(long groupId);

    Resolver getReportById(long notificationId);

    UserPrefsAccess getGroupByIdAndName(long groupId, String key);

    TokenData getTokenData();

    boolean hasAccount(Account account);

    PreferenceStore getSessionStore();

    OfflineStore getImageCache();

    /**
     * The API server that requests go to.
     */
    Server getServer();

    /**
     * The account's stored token (read under AsyncOperation.TOKEN_LOCK by the request executors).
     */
    Token getToken(Account account);

    /**
     * Asks the server for a fresh token with the account's refresh token and stores it; null when
     * that fails.
     */
    Token refreshToken(Account account);

    /**
     * The web client that the request classes send through.
     */
    WebInteractor getWebClient();

    /**
     * Told when a background operation has finished (AsyncOperation.onComplete).
     */
    void onAsyncComplete(SyncOperation operation);

    FileStorage fileStorage();

    /**
     * The preferences kept for one user; sign-in clears them.
     */
    SharedPreferences userPreferences(long userId);

    SharedPreferences getSharedPreferences(String name, int mode);

    /**
     * Adds the account to the device's accounts (AccountManager.addAccountExplicitly).
     */
    boolean addAccount(Account account, String password, Bundle userData);

    /**
     * Removes the account, with its token and data, from the device's accounts (log out).
     */
    void removeAccount(Account account);

    void setAccountPassword(Account account, String password);

    void setAuthToken(Account account, String authTokenType, String authToken);

    /**
     * Told (notifyChanged) when the signed-in account has been written.
     */
    DataSetObservable accountObserver();

    /**
     * Told which feature the user picked in the bottom bar, before its screen opens.
     */
    ResultListener getFeatureSelectionHandler();

    /**
     * The device's network connection now (recorded with a sign-in attempt).
     */
    Connectivity connectivity();

    /**
     * The documents cached for one user outside the database; sign-in invalidates them.
     */
    UserCache userCache(long userId);
}
