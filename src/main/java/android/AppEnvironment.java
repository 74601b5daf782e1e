/*
 * Declares the app-wide services that activities, views and components call: databases looked up
 * by a long id, per-activity helpers for preferences, navigation, result requests and sharing,
 * view-model live data, push and token registration, logout handling, and Runnable dispatch.
 */
package android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import app.component.BackgroundContext;
import app.base2.BaseView;
import app.base2.SchoolView;
import app.context.ContextHolderContract;
import app.permissions.PermissionHelper;
import requests.ResultRequestHandler;
import app.sharing.ShareHelper;
import app.util3.Checkable;
import app.util3.Preferences;
import app.update.UpdateChecker;

import uk.co.pelrevan.android.db.AppDatabase;
import uk.co.pelrevan.android.push.IntentFactory;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.ActivityViewModel;

public interface AppEnvironment {
   IntentFactory getPushManager();

   void registerPushToken(String token);

   /**
    * One of three database lookups keyed by a long, along with openDatabase and getDatabase below;
    * all three return an AppDatabase.
    */
   AppDatabase getDatabaseFor(long userId);

   Preferences getActivityComponent(Activity activity);

   void updateState(SchoolView view, boolean state);

   /**
    * Returns a raw LiveData, so callers must cast what it emits. getLiveDataWithArgs does the same
    * class-and-key lookup with an added boolean flag and a Bundle.
    */
   LiveData getViewModelLiveData(Class<?> viewModelClass, String key);

   void addActivityViewModel(ActivityViewModel viewModel);

   String getAppVersion();

   LiveData getLiveDataWithArgs(Class<?> viewModelClass, String key, boolean flag, Bundle args);

   void addFragmentViewModel(FragmentViewModel viewModel);

   BackgroundContext getBackground();

   void injectInto(InjectionTarget target);

   /**
    * runOnUiThread, runInBackground and execute each take only a Runnable and return nothing, so
    * their signatures alone do not tell them apart.
    */
   void runOnUiThread(Runnable action);

   UpdateChecker getPreferences();

   ResultRequestHandler getNavigator(Activity activity);

   ContextHolderContract getNetworkClient();

   PermissionHelper getPermissionHelper();

   /**
    * The user id is a long here, but setActiveUser takes it as a String.
    */
   void setUserId(long userId);

   void registerInjector(InjectionTarget target);

   void setToken(String token);

   Checkable getStorage();

   boolean isOnline();

   boolean handleDeepLink(SchoolView view, Uri uri, String text, String extraText, Uri extraUri, String extraValue);

   void runInBackground(Runnable action);

   ShareHelper getShareHelper(Activity activity);

   /**
    * This overload has no forced flag, unlike the two-argument logout. onLoggedOut is a separate
    * call that takes the same view type.
    */
   void logout(SchoolView view);

   void setCallback(BaseView view);

   void registerActivity(Activity activity);

   void injectComponent(InjectionTarget component);

   UpdateChecker getUpdateChecker();

   /**
    * True when the overlay was shown.
    */
   boolean showOverlay(Activity activity, String imageUri, String title, String description, String previewUri, String mimeType);

   void logout(SchoolView view, boolean forced);

   void onLoggedOut(SchoolView view);

   ResultRequestHandler createResultRequestHandler(Activity activity);

   void setActiveUser(String userId);

   AppDatabase openDatabase(long id);

   AppDatabase getDatabase(long id);

   void execute(Runnable action);
}
