/*
 * Runs queued background work. A job's intent may carry a ConnectionSource parcel keyed by the
 * ContentSpec class name. That parcel is executed against the application's background object and
 * the shared RequestManager instance. On creation the service registers itself with AppEnvironment
 * as an injection target and is injected immediately. Every injection override is empty, so
 * nothing delivered through injection is kept.
 */
package uk.co.pelrevan.android.services

import android.AppEnvironment
import android.InjectionTarget
import android.TokenSource
import android.content.Intent
import android.os.Bundle
import androidx.core.app.JobIntentService
import app.analytics3.ErrorHandler
import app.async2.CommChannel
import app.download2.ConnectionSource
import app.download2.ContentSpec
import app.download2.RequestManager
import app.notification.NotificationSource
import app.notification3.NotificationProvider
import app.navigation5.Presenter
import shortcuts.ShortcutsManager
import app.util3.Attributes
import app.util3.Checkable
import app.util3.Flag
import app.util3.Launcher
import app.util3.LinkProvider
import app.util3.Marker
import app.util3.MediaItem
import app.util3.ShareItem
import app.util3.Tag
import app.widget.OfflineStore
import app.updates.UpdateListener

class DefaultLrtService : JobIntentService(), InjectionTarget {
    override fun onHandleWork(intent: Intent) {
        val extras: Bundle? = intent.extras
        if (extras != null) {
            // Without a class loader, the bundle may be unable to unmarshal the app's own
            // Parcelable type. This class's loader is therefore set before the parcel is read.
            if (extras.classLoader == null) {
                extras.classLoader = DefaultLrtService::class.java.classLoader
            }

            // A job with no extras, or without this entry, does nothing.
            val spec = extras.getParcelable<ConnectionSource>(ContentSpec::class.java.name)
            if (spec != null) {
                val requestManager = RequestManager.instance
                val appEnvironment = application as AppEnvironment
                spec.execute(appEnvironment.background, requestManager)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as AppEnvironment).registerInjector(this)
        (application as AppEnvironment).injectInto(this)
    }

    /**
     * Each of these callbacks accepts its dependency and discards it, so injection changes no
     * state in this service.
     */
    override fun setAnalytics(analytics: ErrorHandler) {}
    override fun injectLogger(shortcutsManager: ShortcutsManager) {}
    override fun injectNotifier(homeWidgetManager: OfflineStore) {}
    override fun injectStorage(remoteConfigAppRateManager: Checkable) {}
    override fun injectNetwork(remoteConfigGeneralManager: Launcher) {}
    override fun injectCache(remoteConfigNavigationExpansionManager: Tag) {}
    override fun injectSettings(remoteConfigAppUpdateManager: MediaItem) {}
    override fun injectView(remoteConfigParentTodoBannerManager: NotificationProvider) {}
    override fun injectSync(remoteConfigAdsManager: Marker) {}
    override fun injectRouter(remoteConfigSubsManager: Flag) {}
    override fun injectLoader(remoteConfigParentResearchCommunityManager: LinkProvider) {}
    override fun injectFeature(remoteConfigOverlayManager: ShareItem) {}
    override fun injectPresenter(remoteConfigParentTaskDetailsBannerManager: Presenter) {}
    override fun injectTracker(commChannel: CommChannel) {}
    override fun injectTokenSource(pushWrapper: TokenSource) {}
    override fun injectUpdateListener(appSchedulingManager: UpdateListener) {}
    override fun injectAdapter(remoteConfigEmailVerificationManager: Attributes) {}
    override fun injectDialogHandler(remoteConfigParentDashboardBannerManager: NotificationSource) {}
}
