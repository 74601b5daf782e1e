/*
 * Resolves a server attachment to a local file and reports the outcome to a SocketState. execute
 * first asks AttachmentGetRequest for a temporary file URL. It then either reuses a cached file
 * whose name is recorded in SharedPreferences or streams the URL into the "content" storage
 * directory. Success leaves a FileProvider content Uri in resultUrl, bracketed by onStart and
 * onComplete calls, with progress and save events arriving through the two private listener
 * classes. The task is Parcelable, so writeToParcel and AttachmentCreator must keep the same field
 * order.
 */
package app.download2

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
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
import uk.co.pelrevan.android.async.AttachmentGetRequest
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * user, account and server only feed AttachmentGetRequest and the parcel, while dataAccessId also
 * selects the user preferences that hold the loaded flag.
 */
class AttachmentTask(

    private val dataAccessId: Long,
    private val user: User?,
    private val account: Account?,
    private val server: Server?,
    private val attachment: Attachment,
    override val id: String,
    override val url: String?,
    override var resultUrl: String? = null

) : ConnectionSource {

    /**
     * The five-argument URI constructor quotes characters that are illegal in each component, and
     * passing null drops any fragment. Null means the parts still could not form a URI, and
     * execute then stops.
     */
    private fun buildUri(uri: String): URI? {

        val parsedUri = Uri.parse(uri)
        var connection: URI? = null

        try {

            connection = URI(parsedUri.scheme,
                             parsedUri.authority,
                             parsedUri.path,
                             parsedUri.query,
                             null)

        } catch(e: URISyntaxException) {

            e.printStackTrace()

        }

        return connection

    }

    /**
     * Null only on MalformedURLException, such as a scheme with no protocol handler; other
     * exceptions from toURL are not caught here.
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

        // Returns before any SocketState call when the storage directory is unavailable.
        val factory = backgroundContext.syncScheduler.directory("content") ?: return
        val extension = MimeTypeMap.getFileExtensionFromUrl(url.toString())

        // A random name keeps repeated downloads of one URL apart, and the URL's extension is
        // appended when MimeTypeMap finds one. For example, ".../report.pdf" gives "<uuid>.pdf",
        // while an extensionless path gives the bare UUID.
        val filename =
            UUID.randomUUID().toString() +
                    (if(TextUtils.isEmpty(extension)) "" else ".$extension")

        var inputStream: InputStream? = null
        var urlConnection: URLConnection? = null

        // The connection is wrapped for Firebase Performance tracing; if opening it throws, the
        // method returns without reporting.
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

            // Running byte total shared with the progress listener, starting at zero for each
            // download.
            val counter = AtomicInteger()

            // This user comes from backgroundContext, not from the task's user field, and it
            // decides both the loaded flag and whether the save listener acts.
            val user = backgroundContext.user

            // save writes the stream to the named file and drives both listeners. An IOException
            // here leaves savedFile null, so completion is reported as failed.
            savedFile = factory.save(

                filename,
                inputStream,
                AttachmentProgressListener(lrtManager, this, counter, length),
                AttachmentCompleteListener(user, backgroundContext, lrtManager, this)

            )

            if(user != null) {

                // Flag stored in the dataAccessId user preferences; AttachmentCompleteListener
                // removes a key built the same way from file.name.
                val key = "app.smhw.attachmentLoaded_" + filename
                backgroundContext.userPreferences(dataAccessId).edit().putBoolean(key, true).apply()

            }

        } catch(e: IOException) {

            e.printStackTrace()

        } finally {

            //Close the stream
            try { inputStream?.close() } catch(e: IOException) { e.printStackTrace() }

        }

        // success becomes true only when a file was saved and a content Uri was obtained for it.
        var success = false

        // Records the saved name under the task's url property in the SocketState preferences.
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

    /**
     * Runs AttachmentGetRequest synchronously through process and reads the Attachment stored in
     * the result bundle under the Attachment class name. A missing result, bundle or attachment
     * yields null, and a null attachment.id throws.
     */
    private fun getTempUrl(backgroundContext: BackgroundContext): String? {

        var fileUrl: String? = null

        val request =
            AttachmentGetRequest(
                user,
                account,
                server,
                false,
                dataAccessId,
                attachment.id!!,
                false
            )

        request.process(backgroundContext)

        request.result?.let { result ->

            result.data?.let { data ->

                val cls = Attachment::class.java

                // API 33 adds the typed getParcelable; older releases use the deprecated call with
                // a safe cast, so a wrong type gives null.
                val responseAttachment =
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        data.getParcelable(cls.name, cls)
                    else
                        @Suppress("DEPRECATION") (data.getParcelable<Parcelable>(cls.name) as? Attachment)

                responseAttachment?.let {
                    fileUrl = it.fileUrl
                }

            }

        }

        return fileUrl

    }

    override fun describeContents(): Int = 0

    /**
     * Order is the contract with AttachmentCreator: the long, the user flag and user, account, the
     * server flag and server, attachment, then id, url and resultUrl. A 0 or 1 int says whether
     * the nullable User or Server follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeLong(dataAccessId)

        if(user == null) dest.writeInt(0) else {

            dest.writeInt(1)
            user.writeToParcel(dest, flags)

        }

        dest.writeParcelable(account, flags)

        if(server == null) dest.writeInt(0) else {

            dest.writeInt(1)
            server.writeToParcel(dest, flags)

        }

        attachment.writeToParcel(dest, flags)

        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(resultUrl)

    }

    override fun execute(backgroundContext: BackgroundContext, lrtManager: SocketState) {

        //Get temp url
        val url = getTempUrl(backgroundContext)

        //Valid only if present and not empty
        val validUrl = (url.takeIf { it?.isNotEmpty() == true } != null)

        //Report back
        if(!validUrl) {

            // An absent or empty URL is reported as failed before any onStart.
            lrtManager.onComplete(this, false)
            return

        }

        //Build Uri
        val uri = buildUri(url!!) ?: return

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

        // The cache is looked up under the URL just fetched. A recorded name counts only if
        // getCachedFile returns a file that still exists; otherwise the download runs.
        resultFile?.let { filename ->

            val fileResult =
                backgroundContext.syncScheduler.getCachedFile("content", filename)

            fileResult?.let {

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

            // A cache hit still sends onStart, with a total of 1, so it produces the same
            // start/complete pair as the download path.
            lrtManager.onStart(this, 1)
            resultUrl = file.toString()
            lrtManager.onComplete(this, true)

        } else {

            downloadFile(context, backgroundContext, activePreferences, urlModel, lrtManager)

        }

    }

    /**
     * Reports each chunk with the bytes counted before it, then adds the chunk. Chunks of 100 and
     * 50 with a total of 150 give onProgress(task, 0, 100, 150), then (task, 100, 50, 150). total
     * is the content length, which URLConnection gives as -1 when unknown.
     */
    private class AttachmentProgressListener(

        private val lrtManager: SocketState,
        private val task: AttachmentTask,
        private val counter: AtomicInteger,
        private val total: Int

    ) : AttachmentStorage.ProgressCallback {

        override fun onProgress(progress: Int) {

            lrtManager.onProgress(task, counter.get(), progress, total)

            counter.addAndGet(progress)

        }

    }

    /**
     * Acts only when the user passed in is non-null: it hands the file's content Uri to onResult
     * and clears the loaded flag for file.name. getUriForFile is asserted non-null.
     */
    private class AttachmentCompleteListener(

        private val user: User?,
        private val backgroundContext: BackgroundContext,
        private val lrtManager: SocketState,
        private val task: AttachmentTask

     ) : AttachmentStorage.CameraFileFactory.SaveCallback {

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
        final val CREATOR = AttachmentCreator()

    }

    class AttachmentCreator : Parcelable.Creator<AttachmentTask> {

        /**
         * Kotlin evaluates arguments left to right, so the reads follow writeToParcel's order; a
         * null id makes the !! throw.
         */
        override fun createFromParcel(source: Parcel?): AttachmentTask =

            AttachmentTask(
                source!!.readLong(),
                if(source.readInt() != 0)
                    User.CREATOR.createFromParcel(source)
                else
                    null,
                source.readParcelable(AttachmentTask::class.java.classLoader),
                if(source.readInt() != 0)
                    Server.CREATOR.createFromParcel(source)
                else
                    null,
                Attachment.CREATOR.createFromParcel(source),
                source.readString()!!,
                source.readString(),
                source.readString()
            )


        /**
         * Unfilled slots stay null until the caller fills the array.
         */
        override fun newArray(size: Int): Array<AttachmentTask?> = arrayOfNulls(size)

    }

}
