package app.web

import java.io.InputStream
import java.util.AbstractMap

/**
 * Sends HTTP requests for the request classes (UrlHttpClient implements it). Headers are lists of
 * AbstractMap.SimpleEntry name/value pairs; each call returns the status code and body, or throws
 * WebRequestException when no answer could be had.
 */
interface WebInteractor {

    @Throws(WebRequestException::class)
    operator fun get(urlLink: String, headers: List<*>?): WebResponse

    /**
     * POSTs the params form-encoded (see FormEncoder).
     */
    @Throws(WebRequestException::class)
    fun postForm(urlLink: String, params: List<*>, headers: List<*>): WebResponse

    /**
     * POSTs the text as it is; the caller gives any Content-Type in headers.
     */
    @Throws(WebRequestException::class)
    fun postRaw(urlLink: String, raw: String, headers: List<*>): WebResponse

    @Throws(WebRequestException::class)
    fun postMultipart(
        urlLink: String,
        list: List<FormPart>,
        headers: List<*>,
        listener: ProgressListener?,
        progressListener: ProgressListener2?
    ): WebResponse

    @Throws(WebRequestException::class)
    fun delete(urlLink: String, headers: List<*>?): WebResponse

    /**
     * PUTs the text as it is; the caller gives any Content-Type in headers.
     */
    @Throws(WebRequestException::class)
    fun put(urlLink: String, raw: String, headers: List<*>): WebResponse

    @Throws(WebRequestException::class)
    fun post(urlLink: String, raw: String, headers: List<*>): WebResponse = postRaw(urlLink, raw, headers)

    /**
     * POSTs a JSON document, adding the JSON Content-Type to the caller's headers.
     */
    @Throws(WebRequestException::class)
    fun postJson(urlLink: String, json: String, headers: List<*>): WebResponse =
        postRaw(urlLink, json, headers + JSON_CONTENT_TYPE)

    /**
     * PUTs a JSON document, adding the JSON Content-Type to the caller's headers.
     */
    @Throws(WebRequestException::class)
    fun putJson(urlLink: String, json: String, headers: List<*>): WebResponse =
        put(urlLink, json, headers + JSON_CONTENT_TYPE)

    /**
     * GET (the same as get).
     */
    @Throws(WebRequestException::class)
    fun fetch(urlLink: String, headers: List<*>?): WebResponse = get(urlLink, headers)

    /**
     * Multipart upload with progress (the same as postMultipart).
     */
    @Throws(WebRequestException::class)
    fun upload(
        urlLink: String,
        list: List<FormPart>,
        headers: List<*>,
        listener: ProgressListener?,
        progressListener: ProgressListener2?
    ): WebResponse = postMultipart(urlLink, list, headers, listener, progressListener)

    /**
     * One part of a multipart body; its headers are AbstractMap.SimpleEntry pairs.
     */
    interface FormPart {
        fun headers(): List<*>
    }

    /**
     * Gives the stream a file part is read from in place of the file's own (e.g. a scaled image).
     */
    interface ProgressListener {
        fun transform(source: InputStream): InputStream?
    }

    /**
     * Told the percentage (0-100) of a file part sent so far.
     */
    interface ProgressListener2 {
        fun onProgress(progress: Int)
    }

    companion object {
        private val JSON_CONTENT_TYPE = AbstractMap.SimpleEntry("Content-Type", "application/json")
    }
}
