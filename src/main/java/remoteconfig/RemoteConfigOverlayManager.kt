package remoteconfig

import app.util3.ShareItem

/**
 * The remote-config overlay (InjectionTarget.injectFeature): whether it is due, what it shows, and
 * marking it shown.
 */
interface RemoteConfigOverlayManager : ShareItem {
    fun shouldShow(): Boolean

    fun getImageUri(): String?

    fun getDescription(): String?

    fun markShown()
}
