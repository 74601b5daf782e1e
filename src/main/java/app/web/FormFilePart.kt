package app.web

import android.net.Uri

/**
 * A file field of a multipart/form-data body: its part headers, the content URI it is read from and
 * its size in bytes (0 or less when unknown; progress is then not reported).
 */
class FormFilePart(private val headers: List<*>, private val uri: Uri?, private val size: Int) : WebInteractor.FormPart {
    override fun headers(): List<*> = headers

    fun uri(): Uri? = uri

    fun size(): Int = size
}
