package remoteconfig

import app.util3.ShareItem

/**
 * The remote-config overlay (InjectionTarget.injectFeature; app.util3.OverlayPolicy reads it): whether
 * it is due (the item is shared), what it shows (its uri and kind are the picture and description), and
 * marking it shown (revoking it).
 */
interface RemoteConfigOverlayManager : ShareItem {
    fun shouldShow(): Boolean = isShared()

    fun getImageUri(): String? = getUri()?.toString()

    fun getDescription(): String? = getKind()

    fun markShown() = revoke()
}
