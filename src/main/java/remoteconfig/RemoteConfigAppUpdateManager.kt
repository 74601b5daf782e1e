package remoteconfig

import app.util3.MediaItem

/**
 * The remote-config app update overlay (InjectionTarget.injectSettings): what the overlay shows and
 * the lowest version code that may still close it.
 */
interface RemoteConfigAppUpdateManager : MediaItem {
    fun getImageUri(): String?

    fun getDescription(): String?

    fun getMinVersionCode(): Long
}
