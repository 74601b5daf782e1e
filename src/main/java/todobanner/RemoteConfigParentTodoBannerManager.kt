package todobanner

import app.notification3.NotificationProvider

/**
 * The remote-config banner on a parent's to-do list (InjectionTarget.injectView).
 */
interface RemoteConfigParentTodoBannerManager : NotificationProvider
