package remoteconfig

import app.util3.Marker

/**
 * The remote-config settings for ads, as InjectionTarget.injectSync hands them to a screen.
 */
interface RemoteConfigAdsManager : Marker
