package remoteconfig

import app.util3.Flag

/**
 * The remote-config settings for subscriptions (InjectionTarget.injectRouter).
 */
interface RemoteConfigSubsManager : Flag
