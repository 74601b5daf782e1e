package fragmentargs;

import android.TokenSource;
import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import app.analytics3.ErrorHandler;
import app.async2.CommChannel;
import app.base.ContentViewProvider;
import app.base2.SchoolView;
import app.download2.ContentSpec;
import app.navigation5.Navigator;
import app.notification.NotificationSource;
import app.notification3.NotificationProvider;
import app.state.SessionState;
import app.util3.Attributes;
import app.util3.Checkable;
import app.util3.Flag;
import app.util3.Launcher;
import app.util3.LinkProvider;
import app.util3.Marker;
import app.util3.MediaItem;
import app.util3.ShareItem;
import app.component.BackgroundContext;
import remoteconfig.RemoteConfigNavigationExpansionManager;
import scheduling.SchedulingManager;
import shortcuts.ShortcutsManager;
import taskdetailsbanner.RemoteConfigParentTaskDetailsBannerManager;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.TokenData;
import uk.co.pelrevan.android.models.UserPrivateInfo;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.widget.OfflineStore;

/**
 * What a screen fragment offers the views, listeners and presenters it hosts: the signed-in
 * session, navigation, keyboard and permission helpers, the managers the activity hands it, and the
 * push, sync and download callbacks. BaseAppFragment implements it; isAdded and getContext come
 * from the fragment itself. As an ActionContext the screen receives the results of the requests it submits.
 */
public interface HostFragment extends ActionContext {
    boolean isAdded();

    android.content.Context getContext();

    void launchPermissionRequest(String[] permissions);

    void requestPermissionsForResult(String[] permissions, int requestCode);

    SchoolView getSchoolHost();

    SchoolView getHostCallbacks();

    // The same host under the name the screens' listeners and views read.
    default SchoolView getSchoolView() {
        return getHostCallbacks();
    }

    default SchoolView getHostView() {
        return getHostCallbacks();
    }

    BackgroundContext getBackground();

    /** The activity's navigator that the screen's views and listeners navigate and return results with. */
    Navigator getNavigator();

    void setNavigationController(Navigator navigationController);

    Handler getHandler();

    School getSchool();

    User getUser();

    TokenData getToken();

    // The same token under the name the screens' strategies and listeners read.
    default TokenData getTokenData() {
        return getToken();
    }

    UserPrivateInfo getUserPrivateInfo();

    Account getAccount();

    Profile getProfileById(long idIn);

    School getSchoolById(long idIn);

    void showKeyboard(View view);

    boolean showSoftKeyboard();

    void hideKeyboard();

    boolean requestFocus();

    long getDataAccessId();

    SessionState getEventsRepository();

    ContentViewProvider getReasonsRepository();

    FragmentViewModel getDiscussionViewModel();

    void setRemoteConfigNavigationManager(RemoteConfigNavigationExpansionManager remoteConfigNavigationExpansionManager);

    void setShortcutsManager(ShortcutsManager shortcutsManager);

    void setRemoteConfigOverlayManager(ShareItem remoteConfigOverlayManager);

    void setRemoteConfigAppRateManager(Checkable remoteConfigAppRateManager);

    void setRemoteConfigAppUpdateManager(MediaItem remoteConfigAppUpdateManager);

    void setRemoteConfigGeneralManager(Launcher remoteConfigGeneralManager);

    void setAnalytics(ErrorHandler analytics);

    void setRemoteConfigAdsManager(Marker remoteConfigAdsManager);

    void setHomeWidgetManager(OfflineStore homeWidgetManager);

    void setSubsManager(Flag subsManager);

    void setSchedulingManager(SchedulingManager appSchedulingManager);

    void setEmailVerificationManager(Attributes emailVerificationManagerIn);

    void setParentTodoBannerManager(NotificationProvider remoteConfigParentTodoBannerManagerIn);

    void setParentDashboardBannerManager(NotificationSource remoteConfigParentDashboardBannerManagerIn);

    void setParentTaskDetailsBannerManager(RemoteConfigParentTaskDetailsBannerManager remoteConfigParentTaskDetailsBannerManagerIn);

    void setParentResearchCommunityManager(LinkProvider remoteConfigParentResearchCommunityManagerIn);

    Navigator getNavigationController();

    void onBannerUpdate();

    void setActive(boolean active);

    void h4(boolean z);

    void onPushReceived(TokenSource pushWrapper);

    void onCommChannelChanged(CommChannel commChannel);

    void onSpecUpdated(ContentSpec spec, int id, int error, int progress);

    void onSpecChanged(ContentSpec spec, int downloadId);

    void onSpecToggled(ContentSpec spec, boolean status);

    void onDataReceived(Bundle bundle);

    void m3();

    void enqueueDownload(String downloadId, long accessId, String url);

    void setVisibilityFlag(boolean visible);

    void launchIntent(Intent intent);

    /**
     * What a screen hands back to the screen below it in a navigation result, under ActionType's
     * class name: ACTION_REFRESH_DATA asks it to load its data again.
     */
    enum HostAction {
        ACTION_REFRESH_DATA
    }

}
