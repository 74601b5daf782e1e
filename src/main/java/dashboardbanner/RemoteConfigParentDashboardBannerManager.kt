package dashboardbanner

import app.notification.NotificationSource

/**
 * The remote-config banner on a parent's dashboard (InjectionTarget.injectDialogHandler).
 */
interface RemoteConfigParentDashboardBannerManager : NotificationSource
