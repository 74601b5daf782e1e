/*
 * Checks a file chosen for a submission and records it as a new offline version event in the
 * user's local database, without sending anything to the server. process looks up the submission
 * by mSubmissionId and measures the file size from a file path, from this app's provider table or
 * from the content resolver. It rejects files over 100 MB, then resolves a MIME type and checks it
 * against a deny list and an image allow list. A file that passes becomes a SubmissionEvent filled
 * from the submission and stored. Every outcome that gets past the null check ends in
 * onAsyncComplete with a Result whose code names the case.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.component.BackgroundContext
import java.io.File
import java.util.UUID
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class CreateLocalSubmissionVersion : AsyncOperation {

    private var mUser: User? = null
    private var mAccount: Account? = null
    private var mServer: Server? = null
    private var mAttachmentUri: Uri? = null
    private var mSubmissionId = 0L

    private var mResult: Result? = null

    constructor(user: User?, acc: Account?, server: Server?, uri: Uri?, submissionId: Long) {
        mUser = user
        mAccount = acc
        mServer = server
        mAttachmentUri = uri
        mSubmissionId = submissionId
    }

    /**
     * Keys the request by the full URI string, so two operations on the same URI share an id.
     */
    override fun getRequestId(): String {
        return REQUEST_ID + "_" + mAttachmentUri
    }

    override fun isUpload(): Boolean {
        return false
    }

    /**
     * Returns true here, so process always continues past this check.
     */
    protected fun onBeforeProcessExecution(background: BackgroundContext): Boolean {
        return true
    }

    public override fun process(background: BackgroundContext) {
        if (!onBeforeProcessExecution(background)) {
            return
        }

        val user = mUser
        val uri = mAttachmentUri

        if (user == null || uri == null) {
            onComplete(background, this)
            return
        }

        // This is the submission returned by the database call for mSubmissionId. If it is null,
        // the operation ends with an error result.
        val submission = background.getDatabase(user.getId()).markDao.replace(mSubmissionId) as Submission?

        if (submission != null) {

            val filePath = uri.toString()
            // The size stays 0 when no branch can measure the file, and 0 passes the size limit
            // below.
            var fileSizeBytes = 0
            if (filePath.startsWith("file://")) {
                // Strip the "file://" scheme to get the local path
                val file = File(filePath.substring(7))
                // Lengths above Integer.MAX_VALUE are clamped, so the conversion to Int cannot
                // wrap to a negative number.
                fileSizeBytes = if (file.length() > Integer.MAX_VALUE) Integer.MAX_VALUE else file.length().toInt()  // in bytes
            } else if (uri.authority.equals("uk.co.pelrevan.android.provider")) {
                val documentDao = background.getDatabase(user.getId()).documentFileDao
                val pathSegments = uri.lastPathSegment?.toLongOrNull()
                val moduleDocumentFile = documentDao.findById(pathSegments ?: 0L)

                moduleDocumentFile?.let {
                    fileSizeBytes = it.fileSize.toInt()
                }

            } else {
                val projection = arrayOf(OpenableColumns.SIZE)

                // Any exception from the query is printed and caught, leaving the size at 0 so
                // that processing continues.
                try {
                    background.context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            fileSizeBytes = cursor.getLong(0).let { if (it > Integer.MAX_VALUE) Integer.MAX_VALUE else it.toInt() }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The limit is 100 * 1024 * 1024 = 104,857,600 bytes. A file of exactly that size is
            // allowed, and one byte more is rejected.
            val tooLarge = fileSizeBytes > 100 * 1024 * 1024

            if (tooLarge) {
                mResult = Result("ASYNC/" + REQUEST_ID + "/" + RESPONSE_FILE_TOO_BIG)
                background.onAsyncComplete(this)
                return
            }

            // The content resolver's reported type takes precedence. The extension lookup runs
            // only when it returns null.
            var fileType = background.context.contentResolver.getType(uri)

            if (fileType == null) {
                val uriStr = uri.toString()
                // This takes everything after the last "." in the whole URI string. With no dot,
                // lastIndexOf returns -1 and the whole string is used.
                val fileExtension = uriStr.substring(uri.toString().lastIndexOf(".") + 1)

                if (!TextUtils.isEmpty(fileExtension)) {
                    fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                }
            }

            // A type that cannot be determined is treated the same as a listed unsupported type.
            if (fileType == null || sUnsupportedFileTypes.contains(fileType)) {
                mResult = Result("ASYNC/" + REQUEST_ID + "/" + RESPONSE_UNSUPPORTED_FILE_TYPE)
                background.onAsyncComplete(this)
                return
            }

            // Images must also be JPEG, PNG or GIF. For example, image/webp is rejected even
            // though it is not on the deny list.
            val isImageFile = fileType.startsWith("image/")

            if (isImageFile) {
                if (!sSupportedImageTypes.contains(fileType)) {
                    mResult = Result("ASYNC/" + REQUEST_ID + "/" + RESPONSE_UNSUPPORTED_FILE_TYPE)
                    background.onAsyncComplete(this)
                    return
                }
            }

            val now = System.currentTimeMillis()

            //Create a new local version.
            val submissionEvent = SubmissionEvent.createBlank().apply {
                eventType = SubmissionEvent.FeedbackType.VERSION.label
                cachedAt = now
                createdAt = now

                assignmentId = submission.assignmentId
                userId = user.getId()
                teacherName = submission.teacherName
                // The id is a random UUID plus the event type label, so each call creates a
                // distinct row.
                id = UUID.randomUUID().toString() + "-" + eventType
                submissionId = submission.id
                userName = submission.studentName

                // The event is marked offline and fully loaded, and the source URI is kept as its
                // upload URI.
                isOffline = true
                isAllDataLoaded = true

                setUploadUri(uri)
                // this. targets the event's field, because the plain name refers to the local MIME
                // type. The size below is stored in whole kilobytes by integer division, so 1536
                // bytes becomes 1 and anything under 1024 becomes 0.
                this.fileType = fileType

                //Convert to Kb for the database.
                this.fileSizeKb = fileSizeBytes / 1024

                assignmentClassGroupName = submission.assignmentClassGroupName
                assignmentDueOn = submission.assignmentDueOn

                submissionStatus = submission.status
            }

            val submissionEventDao = background.getDatabase(user.getId()).submissionEventDao
            submissionEventDao.insert(submissionEvent)
            // Both insert and upsert run on the same event. The upsert's return value is what goes
            // into the result bundle, under the SubmissionEvent class name key.
            val image = submissionEventDao.upsert(submissionEvent) as SubmissionEvent?
            mResult = Result("ASYNC/" + REQUEST_ID + "/ok")

            val data = Bundle()
            data.putParcelable(SubmissionEvent::class.java.name, image)
            mResult?.data = data
        } else {
            mResult = Result("ASYNC/" + REQUEST_ID + "/error")
        }

        background.onAsyncComplete(this)
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one without the other
     * misaligns every later field.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        mUser = `in`.readParcelable<Parcelable>(User::class.java.getClassLoader()) as User?
        mAccount = `in`.readParcelable<Parcelable>(Account::class.java.getClassLoader()) as Account?
        mServer = `in`.readParcelable<Parcelable>(Server::class.java.getClassLoader()) as Server?
        mAttachmentUri = `in`.readParcelable<Parcelable>(Uri::class.java.getClassLoader()) as Uri?
        mSubmissionId = `in`.readLong()
        mResult = `in`.readParcelable<Parcelable>(Result::class.java.getClassLoader()) as Result?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeParcelable(mAttachmentUri, 0)
        dest.writeLong(mSubmissionId)
        dest.writeParcelable(mResult, 0)
    }


    companion object {

        const val REQUEST_ID = "createLocalSubmissionVersion"

        const val RESPONSE_FILE_TOO_BIG = "fileTooBig"
        const val RESPONSE_UNSUPPORTED_FILE_TYPE = "unsupportedFileType"

        /**
         * Any type on this list is rejected outright. This includes the generic
         * application/octet-stream, so a file reported only as raw binary cannot be added.
         */
        private val sUnsupportedFileTypes = listOf(
                "application/vnd.ms-access",
                "audio/adpcm",
                "application/x-msdos-program",
                "application/octet-stream",
                "application/x-apple-diskimage",
                "application/x-rpm",
                "application/vnd.ms-htmlhelp",
                "image/x-apx",
                "application/cmd",
                "application/x-com",
                "application/x-csh",
                "application/x-ms-dos-executable",
                "application/x-msdownload",
                "application/x-internet-signup",
                "application/x-debian-package",
                "application/x-msi",
                "image/msp",
                "application/x-vbe",
                "application/x-vbs"
        )

        private val sSupportedImageTypes = listOf(
                "image/jpeg",
                "image/png",
                "image/gif"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<CreateLocalSubmissionVersion> = object : Parcelable.Creator<CreateLocalSubmissionVersion> {
            override fun createFromParcel(`in`: Parcel): CreateLocalSubmissionVersion {
                return CreateLocalSubmissionVersion(`in`)
            }

            override fun newArray(size: Int): Array<CreateLocalSubmissionVersion?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns priority 3, the same value DeleteLocalSubmissionVersion returns.
     */
    override fun getPriority(): Int {
        return 3
    }

    override fun getResult(): Result? {
        return mResult
    }

    override fun setResult(result: Result?) {
        mResult = result
    }

}
