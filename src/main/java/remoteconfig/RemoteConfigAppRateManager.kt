package remoteconfig

import app.util3.Checkable

/**
 * The remote-config settings for asking to rate the app (InjectionTarget.injectStorage).
 */
interface RemoteConfigAppRateManager : Checkable
