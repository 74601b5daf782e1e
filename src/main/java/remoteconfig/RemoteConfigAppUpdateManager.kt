package remoteconfig

import app.util3.MediaItem

/**
 * The remote-config app update settings (InjectionTarget.injectSettings; app.util3.BannerConfig reads
 * them): the overlay's picture (the item's uri) and description (its kind), and the lowest version
 * code that may still close it (its size, which AppUpdateChecker also reads).
 */
interface RemoteConfigAppUpdateManager : MediaItem {
    fun getImageUri(): String? = getUri()?.toString()

    fun getDescription(): String? = getKind()

    fun getMinVersionCode(): Long = getSize()
}
