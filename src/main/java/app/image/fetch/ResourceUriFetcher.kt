/*
 * Resolves an android.resource URI into an image result, where the authority names the package and
 * the path yields a numeric resource id. fetch picks the Resources of this app or of another
 * installed package, then reads the resource's file path to get a MIME type. XML resources are
 * loaded as drawables, and vector ones are drawn into a bitmap using the request options. Other
 * resources are opened as a raw stream and returned as a SourceResult. Factory builds a fetcher
 * only for the android.resource scheme.
 */
package app.image.fetch

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap
import bu.h_2
import app.collections.s_2
import h7.m_2
import m7.d_2
import m7.l_2
import m7.t_2
import qv.m0_2
import v6.f_2
import y6.p0_2
import y6.q0_2

/**
 * Loads an [Drawable] or Bitmap from an `android.resource://` URI.
 */
internal class ResourceUriFetcher(
    private val uri: Uri,
    private val options: m_2
) : Fetcher {

    override suspend fun fetch(): ImageResult {
        // Check res id validity.
        val authority = uri.authority?.takeIf {it.isNotBlank()}
        if (authority == null) throwInvalidUri(uri)

        // The path segment chosen by s_2.t0 must parse as an Int; a missing or non-numeric segment
        // fails the same way as a blank authority.
        val resId = s_2.t0(uri.pathSegments)
            ?.let { it.toIntOrNull() } ?: throwInvalidUri(uri)

        // Check package validity.
        val context = options.g()
        val resources = when {
            authority == context.packageName -> {
                context.resources
            }
            else -> {
                val packageManager = context.packageManager
                // Throws if no installed package matches the authority.
                packageManager.getResourcesForApplication(authority)
            }
        }

        val typedValue = TypedValue()
        // Passing true resolves references and leaves the resource's file path in
        // typedValue.string. The part from the '/' found by h_2.f0 onward is used to derive the
        // MIME type.
        resources.getValue(resId, typedValue, true)
        val path = typedValue.string.subSequence( h_2.f0(typedValue.string, '/', 0, false, 6, null), typedValue.string.length).toString()
        val mimeType = l_2.j(MimeTypeMap.getSingleton(), path)

        // Fetch the resource as a drawable if its mime type is xml.
        if (mimeType == MIME_TYPE_XML) {
            val drawable = when {
                authority == context.packageName -> {
                    d_2.a(context, resId)
                }
                else -> d_2.d(context, resources, resId)
            }
            val isVector = l_2.u(drawable)

            // Only vector drawables are rasterized, so isSampled is true exactly when a bitmap was
            // made from the options.
            val output = if (isVector) {
                val bitmap = t_2.a(
                    drawable,
                    options.f(),
                    options.o(),
                    options.n(),
                    options.c()
                )
                BitmapDrawable(context.resources, bitmap)
            } else {
                drawable
            }

            return ParsedMessage(
                drawable = output,
                isSampled = isVector,
                dataSource = y6.f_2.DISK
            )
        } else {
            val tmpValue = TypedValue()

            // tmpValue receives the opened resource's density, which is kept with the authority
            // and id in the result source.
            val source = m0_2.k(resources.openRawResource(resId, tmpValue))
            val buffer = m0_2.d(source)

            val resultSource = p0_2.b(buffer, context, q0_2(authority, resId, tmpValue.density))

            return SourceResult(
                source = resultSource,
                mimeType = mimeType,
                dataSource = y6.f_2.DISK
            )
        }
    }

    private fun throwInvalidUri(uri: Uri): Nothing = error("Invalid android.resource URI: $uri")

    class Factory : Fetcher.Factory<Uri> {

        private fun isResourceUri(uri: Uri) = uri.scheme == "android.resource"

        override fun create(data: Uri, options: m_2, imageLoader: f_2): Fetcher? {
            if (!isResourceUri(data)) return null
            return ResourceUriFetcher(data, options)
        }
    }

    companion object {
        private const val MIME_TYPE_XML = "text/xml"
    }
}
