/*
 * Parses a string into a Uri with toUri; map casts its input to String, so any other type throws
 * ClassCastException.
 */
package app.mapping

import android.net.Uri
import androidx.core.net.toUri
import request.RequestContext

class StringUriMapper : Mapper {

    override fun map(input: Any?, request: RequestContext): Any? {
        return toUri(input as String, request)
    }

    fun toUri(uriString: String, request: RequestContext): Uri? {
        return uriString.toUri()
    }
}
