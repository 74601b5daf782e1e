package app.uri.key

import android.net.Uri
import app.config.ConfigUtil
import app.request.RequestContext

class ResourceUriKeyer : KeyGenerator<Uri> {

    override fun getKey(data: Uri, requestContext: RequestContext): String {
        return buildKey(data, requestContext)
    }

    // Resource URIs resolve differently per configuration, so it becomes part of the key.
    fun buildKey(uri: Uri, requestContext: RequestContext): String {
        // Only android.resource URIs get the configuration suffix; any other scheme, including a
        // null one, keys on the plain URI string.
        return if (uri.scheme == "android.resource") {
            "$uri-${ConfigUtil.configurationKey(requestContext.context.resources.configuration)}"
        } else {
            // Non-resource URIs resolve the same under every configuration, so the string alone is
            // enough.
            uri.toString()
        }
    }
}
