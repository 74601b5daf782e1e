/*
 * Lists the supported cloud providers. Each has a lookup key and an icon resource, which it
 * returns through its own labelRes override.
 */
package app.model2

import app.navigation4.AppIconRes

/**
 * Enum class for Cloud providers.
 **/

enum class CloudProvider(val key: String) {
    ONEDRIVE("oneDrive") {
        override val labelRes: Int
            get() = AppIconRes.oneDrive
    },
    DROPBOX("dropbox") {
        override val labelRes: Int
            get() = AppIconRes.dropbox
    },
    GDRIVE("googleDrive") {
        override val labelRes: Int
            get() = AppIconRes.googleDrive
    };

    companion object {
        /**
         * Matches keys case-insensitively, so "DROPBOX" gives DROPBOX; a null or unknown key gives
         * null.
         */
        fun fromKey(key: String?): CloudProvider? {
            return entries.find { it.key.equals(key, ignoreCase = true) }
        }
    }

    abstract val labelRes: Int
}
