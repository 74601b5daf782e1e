/*
 * Converts a Uri to a java.io.File only for file-scheme or scheme-less absolute paths that
 * ConfigUtil does not exclude and that have a first path segment; otherwise returns null.
 */
package app.mapping

import android.net.Uri
import request.RequestContext
import java.io.File
import utils.ConfigUtil

class FileUriMapper : Mapper {

    override fun map(input: Any?, request: RequestContext): Any? {
        return toFile(input as Uri, request)
    }

    fun toFile(uri: Uri, request: RequestContext): File? {
        // Only file:/ and path-only URIs are supported
        if (!isValidFileUri(uri)) {
            return null
        }
        // A scheme-less URI such as "/data/x.png" keeps its whole string as the path.
        return if (uri.scheme == "file") uri.path?.let { File(it) } else File(uri.toString())
    }

    private fun isValidFileUri(uri: Uri): Boolean {
        return when {
            ConfigUtil.isExcludedUri(uri) -> false

            uri.scheme != null && uri.scheme != "file" -> false

            !(uri.path ?: "").startsWith('/') -> false

            else -> ConfigUtil.firstPathSegment(uri) != null
        }
    }
}
