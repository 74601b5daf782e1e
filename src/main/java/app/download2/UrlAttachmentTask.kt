/*
 * Downloads a file from a URL fixed at construction, reusing a cached copy when one was recorded,
 * and reports the outcome to a SocketState. execute checks the URL and converts it to a
 * java.net.URL. It then looks up a filename stored in SharedPreferences under that same URL and
 * either completes at once with the cached file's FileProvider Uri or calls downloadFile.
 * downloadFile streams the body into the "content" directory, records the new name under the URL
 * and sets resultUrl. Progress and save events reach SocketState through two private listeners,
 * and only four fields are parceled.
 */
package app.download2

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLConnection
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import app.component.BackgroundContext
import app.storage.AttachmentStorage
import uk.co.pelrevan.android.db.entities.User

/**
 * dataAccessId selects the user preferences that hold the per-file loaded flag.
 */
class UrlAttachmentTask(
    val dataAccessId: Long,
    override val id: String,
    override val url: String?,
    override var resultUrl: String? = null
) : ConnectionSource {

    /**
     * Uri.parse splits the string, and the five-argument URI constructor re-quotes illegal
     * characters per component and drops any fragment. Null signals parts that still cannot form a
     * URI.
     */
    private fun buildUri(url: String): URI? {

        val parsedUri = Uri.parse(url)
        var uri: URI? = null

        try {

            uri = URI(
                parsedUri.scheme,
                parsedUri.authority,
                parsedUri.path,
                parsedUri.query,
                null
            )

        } catch(e: URISyntaxException) {

            e.printStackTrace()

        }

        return uri

    }

    /**
     * Null only on MalformedURLException, such as a scheme with no protocol handler.
     */
    private fun buildUrlModel(uri: URI): URL? {

        var url: URL? = null

        try { url = uri.toURL() } catch(e: MalformedURLException) { e.printStackTrace() }

        return url

    }

    private fun downloadFile(

        context: Context,
        backgroundContext: BackgroundContext,
        activePreferences: SharedPreferences,
        url: URL,
        lrtManager: SocketState

    ) {

        // Without the storage directory this returns before any SocketState call.
        val factory = backgroundContext.syncScheduler.directory("content") ?: return
        val extension = MimeTypeMap.getFileExtensionFromUrl(url.toString())

        // For example, ".../notes.txt" yields "<uuid>.txt"; with no extension found, the name is
        // the bare UUID.
        val filename =
            UUID.randomUUID().toString() +
                    (if(TextUtils.isEmpty(extension)) "" else ".$extension")

        var inputStream: InputStream? = null
        var urlConnection: URLConnection? = null

        // If opening the traced connection throws, the method returns without reporting.
        try { urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection } catch(e: IOException) { e.printStackTrace() }

        urlConnection ?: return

        var savedFile: File? = null

        try {

            //Get the InputStream
            inputStream = urlConnection.inputStream

            //Content Length
            val length = urlConnection.contentLength

            //On Start
            lrtManager.onStart(this, length)

            // Byte total carried across progress callbacks of this download.
            val counter = AtomicInteger()

            val user = backgroundContext.user

            // An IOException from reading or saving leaves savedFile null, so onComplete receives
            // false.
            savedFile = factory.save(

                filename,
                inputStream,
                UrlProgressListener(lrtManager, this, counter, length),
                UrlCompleteListener(user, backgroundContext, lrtManager, this)

            )

            if(user != null) {

                // Set only when backgroundContext has a user; UrlCompleteListener removes a key
                // built the same way.
                val key = "app.smhw.attachmentLoaded_" + filename
                backgroundContext.userPreferences(dataAccessId).edit().putBoolean(key, true).apply()

            }

        } catch(e: IOException) {

            e.printStackTrace()

        } finally {

            //Close the stream
            try { inputStream?.close() } catch(e: IOException) { e.printStackTrace() }

        }

        var success = false

        // The key is the same url that execute looks up, so this entry is what a later run finds
        // as its cache hit.
        savedFile?.let { file ->

            //Save as a preference
            activePreferences.edit().putString(this.url, file.name).apply()

            //Get Uri
            FileProvider.getUriForFile(

                context,
                "uk.co.pelrevan.android.fileprovider",
                file

            )?.let {
                resultUrl = it.toString()
                success = true
            }

        }

        //Report whether a usable file was produced
        lrtManager.onComplete(this, success)

    }

    override fun describeContents(): Int = 0

    /**
     * Only the long and three strings are written, in the order UrlCreator reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeLong(dataAccessId)
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(resultUrl)

    }

    override fun execute(backgroundContext: BackgroundContext, lrtManager: SocketState) {

        // A null or empty url makes execute return without any SocketState call.
        url?.takeIf { it.isNotEmpty() }?.let { url ->

            //Build Uri
            val uri = buildUri(url) ?: return

            //Build Url
            val urlModel = buildUrlModel(uri) ?: return

            //Obtain app context
            val context = backgroundContext.context

            //Obtain our preferences
            val activePreferences =
                context.getSharedPreferences(SocketState::class.java.name, Context.MODE_PRIVATE)

            //Check to see if a file with the corresponding name is cached
            val resultFile = activePreferences.getString(url, null)

            //Get the file as Uri
            var file: Uri? = null

            // A recorded name whose cached file is missing or gone falls through to a fresh
            // download.
            resultFile?.let { filename ->

                backgroundContext.syncScheduler.getCachedFile("content", filename)?.let {

                    //If the file exists...
                    if(it.exists()) file = FileProvider.getUriForFile(

                        context,
                        "uk.co.pelrevan.android.fileprovider",
                        it

                    )

                }

            }

            //Either start the async or just
            //complete the operation immediately
            if(file != null) {

                // A total of 1 stands in for progress on a cache hit, followed immediately by
                // completion.
                lrtManager.onStart(this, 1)
                resultUrl = file.toString()
                lrtManager.onComplete(this, true)

            } else {

                downloadFile(context, backgroundContext, activePreferences, urlModel, lrtManager)

            }

        }

    }

    private class UrlProgressListener(

        private val lrtManager: SocketState,
        private val task: UrlAttachmentTask,
        private val counter: AtomicInteger,
        private val total: Int

    ) : AttachmentStorage.ProgressCallback {

        /**
         * The counter is read before it is added to. Chunks 40 then 60 report already-counted
         * values of 0 and then 40.
         */
        override fun onProgress(progress: Int) {

            lrtManager.onProgress(task, counter.get(), progress, total)

            counter.addAndGet(progress)

        }

    }

    private class UrlCompleteListener(

        private val user: User?,
        private val backgroundContext: BackgroundContext,
        private val lrtManager: SocketState,
        private val task: UrlAttachmentTask

    ) : AttachmentStorage.CameraFileFactory.SaveCallback {

        /**
         * Skipped when the user is null; otherwise it passes the Uri to onResult and clears the
         * loaded flag keyed by file.name.
         */
        override fun onSaved(file: File) {

            user?.let {

                //Get Uri
                FileProvider.getUriForFile(

                    backgroundContext.context,
                    "uk.co.pelrevan.android.fileprovider",
                    file

                )!!.let { uri ->

                    lrtManager.onResult(uri)

                    val key = "app.smhw.attachmentLoaded_" + file.name

                    backgroundContext
                        .userPreferences(task.dataAccessId)
                        .edit()
                        .remove(key)
                        .apply()

                }

            }

        }

    }

    companion object {

        @JvmField
        final val CREATOR = UrlCreator()

    }

    class UrlCreator : Parcelable.Creator<UrlAttachmentTask> {

        /**
         * Reads follow writeToParcel's order, and a null id makes the !! throw.
         */
        override fun createFromParcel(source: Parcel?): UrlAttachmentTask =

            UrlAttachmentTask(
                source!!.readLong(),
                source.readString()!!,
                source.readString(),
                source.readString()
            )


        override fun newArray(size: Int): Array<UrlAttachmentTask?> = arrayOfNulls(size)

    }

}
