/*
 * Checks URLs for image file types and extracts their extensions through MimeTypeMap.
 */
package app.format

import android.webkit.MimeTypeMap
import java.util.Locale

class ImageFileHelper : ImageUrlChecker {

    private val imageExtensions = listOf("png", "jpg", "jpeg", "gif")

    override fun getFileExtension(url: String?): String {
        return MimeTypeMap.getFileExtensionFromUrl(url)
    }

    override fun isImageUrl(url: String?): Boolean {
        imageExtensions.forEach { ext ->
            if (url?.toLowerCase(Locale.getDefault())?.endsWith(".$ext") == true) {
                return true
            }
        }
        return false
    }
}
