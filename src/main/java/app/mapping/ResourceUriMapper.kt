package app.mapping

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import request.RequestContext

class ResourceUriMapper : Mapper {

    override fun map(input: Any?, request: RequestContext): Any? {
        return toUri(input as Uri, request)
    }

    fun toUri(uri: Uri, request: RequestContext): Uri? {
        if (!isAndroidResourceUri(uri)) return null

        val packageName = uri.authority ?: ""
        val otherPackageResources = request.context.packageManager.getResourcesForApplication(packageName)
        // The first path segment is the resource type and the second is the entry name;
        // isAndroidResourceUri has already ensured there are exactly two.
        val type = uri.pathSegments[0]
        val id = otherPackageResources.getIdentifier(uri.pathSegments[1], type, packageName)
        // getIdentifier returns 0 for an unknown name, so a bad name throws IllegalStateException
        // instead of returning null.
        if (id == 0) error("Invalid android.resource URI: $uri")

        return "android.resource://$packageName/$id".toUri()
    }

    private fun isAndroidResourceUri(uri: Uri) =
        uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !uri.authority.isNullOrBlank() &&
            uri.pathSegments.size == 2
}
