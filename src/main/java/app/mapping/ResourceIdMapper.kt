/*
 * Turns a resource id into an android.resource URI in the caller's package, or returns null when
 * the id has no resource entry.
 */
package app.mapping

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import request.RequestContext

class ResourceIdMapper : Mapper {

    override fun map(input: Any?, request: RequestContext): Any? {
        // Any Number is accepted and narrowed with toInt.
        return toUri((input as Number).toInt(), request)
    }

    fun toUri(id: Int, request: RequestContext): Uri? {
        if (!hasResourceEntry(id, request.context)) return null
        return "android.resource://${request.context.packageName}/$id".toUri()
    }

    private fun hasResourceEntry(id: Int, context: Context): Boolean {
        // getResourceEntryName throws NotFoundException for an unknown id, so a failed lookup
        // yields false.
        return try {
            context.resources.getResourceEntryName(id) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
