/*
 * Manages submission versions, covering both the local upload step and the server create step.
 * uploadAttachment checks a file's size and MIME type, then stores it as an offline placeholder
 * SubmissionEvent with a random id. observeAttachments builds a SubmissionVersionTask around such
 * an event. The task's overrides give its base operation the create request, parser, cache key and
 * store hooks. convertResponse maps the reply to a ConvertedItem. processResponse stores the
 * server's version under an id derived from its entityId, while saveToDatabase deletes the offline
 * copy. Every result key starts with "ASYNC/submission_versions_repository_create/".
 */
package app.repository3

import android.accounts.Account
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.AppEnvironment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.homework.JsonParser
import app.homework.SubmissionVersionParser
import app.logging.LoggerHolder
import app.model.ApiResponse
import model.ConvertedItem
import app.model.ErrorResponse
import app.model.StateHolder
import app.web.request.RemoteSource
import app.web.request.SubmissionVersionCreate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import java.io.File
import java.util.UUID
import kotlin.math.min

class SubmissionVersionRepository(app: AppEnvironment) : BaseRepository(app),
    AttachmentRepository {

    /**
     * uploadAttachment rejects any MIME type in this list outright. Matching is by exact string,
     * so a type with extra parameters would not match.
     */
    private val blockedTypes = listOf(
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

    /**
     * These are the only image subtypes allowed. Any other "image/" type is rejected even when it
     * is not in blockedTypes.
     */
    private val imageTypes = listOf(
        "image/jpeg",
        "image/png",
        "image/gif"
    )

    /**
     * Each call builds a new task whose timestamp is taken now. That timestamp later becomes
     * cachedAt on the server's version.
     */
    override fun observeAttachments(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        alwaysLoad: Boolean,
        submissionVersion: SubmissionEvent
    ): LiveData<RepositoryResult<SubmissionEvent>> {
        val time = System.currentTimeMillis()
        return SubmissionVersionTask(
            server,
            alwaysLoad,
            user,
            account,
            submissionVersion,
            this,
            userId,
            time,
            app
        ).resultLiveData
    }

    /**
     * Runs on Dispatchers.IO. It returns an error when the submission is unknown, fileTooBig or
     * unsupportedFileType when a check fails, and otherwise success with the stored placeholder.
     */
    override suspend fun uploadAttachment(
        userId: Long,
        submissionId: Long,
        uploadUri: Uri
    ): RepositoryResult<SubmissionEvent> =
        withContext(Dispatchers.IO) {
            val submission =
                app.getDatabaseFor(userId).submissionDao.findById(submissionId)
            if (submission != null) {
                // Work out the size of the file, if possible
                var fileSize = 0
                // For a file URI, the scheme is stripped and the File length is read, clamped to
                // Int.MAX_VALUE. A missing file reports length 0.
                if (uploadUri.toString().startsWith("file://")) {
                    val uriName = uploadUri.toString().substring("file://".length)
                    val file = File(uriName)
                    fileSize = min(file.length(), Int.MAX_VALUE.toLong()).toInt()
                } else if (uploadUri.authority == "uk.co.pelrevan.android.provider") {
                    val dao = app.getDatabaseFor(userId).documentFileDao
                    val fileId = uploadUri.lastPathSegment?.toLongOrNull()
                    val file = fileId?.let { dao.findById(it) }
                    fileSize = file?.fileSize?.toInt() ?: 0
                } else {
                    // Any other URI asks the content resolver for OpenableColumns.SIZE. An
                    // exception is printed and leaves the size at 0.
                    try {
                        app.background.context.contentResolver.query(
                            uploadUri, arrayOf(OpenableColumns.SIZE), null, null, null
                        )?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                fileSize = cursor.getInt(0)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Check size (at most 100 MB)
                if (fileSize <= 100 * 1024 * 1024) {
                    var fileMimeType = app.background.context.contentResolver.getType(uploadUri)
                    // The fallback extension is the text after the last '.' in the whole URI, so
                    // ".../report.pdf" gives "pdf". With no '.', lastIndexOf is -1 and the whole
                    // URI string is looked up.
                    if (fileMimeType == null) {
                        val fileExtension =
                            uploadUri.toString().substring(uploadUri.toString().lastIndexOf(".") + 1)
                        if (!TextUtils.isEmpty(fileExtension)) {
                            fileMimeType = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(fileExtension)
                        }
                    }
                    // Check file type on mime and extension
                    val supported = fileMimeType != null &&
                            !blockedTypes.contains(fileMimeType)
                    // Worked cases: "image/webp" is not blocked but is still rejected here;
                    // "application/pdf" is accepted; a type that stays null is rejected by
                    // supported.
                    val unsupportedImage = fileMimeType != null &&
                            fileMimeType.startsWith("image/") &&
                            !imageTypes.contains(fileMimeType)
                    if (!supported || unsupportedImage) {
                        // Unsupported file type
                        RepositoryResult.error(
                            "ASYNC/submission_versions_repository_create/unsupportedFileType",
                            null
                        )
                    } else {
                        // Save version with fake id and add to store
                        val now = System.currentTimeMillis()
                        val event = SubmissionEvent.createBlank()
                        event.eventType = SubmissionEvent.FeedbackType.VERSION.label
                        event.cachedAt = now
                        event.createdAt = now
                        event.assignmentId = submission.assignmentId
                        event.userId = userId
                        event.teacherName = submission.teacherName
                        // The placeholder id is a random UUID plus the version label. It cannot
                        // clash with server ids, which processResponse builds as
                        // "<entityId>-<label>".
                        event.id = UUID.randomUUID().toString() + "-" + event.eventType
                        event.submissionId = submission.id
                        event.userName = submission.studentName
                        // isOffline marks this as the local copy, and the task's saveToDatabase
                        // deletes events carrying that flag.
                        event.isOffline = true
                        event.isAllDataLoaded = true
                        event.setUploadUri(uploadUri)
                        event.fileType = fileMimeType
                        // This is integer division: 1,500 bytes gives 1 KB, and anything under
                        // 1,024 bytes gives 0.
                        event.fileSizeKb = fileSize / 1024
                        event.assignmentClassGroupName = submission.assignmentClassGroupName
                        event.assignmentDueOn = submission.assignmentDueOn
                        event.submissionStatus = submission.status

                        val dao = app.getDatabaseFor(userId).submissionEventDao
                        dao.insert(event)
                        val storedEvent = dao.upsert(event)
                        RepositoryResult.success(data = storedEvent as SubmissionEvent?)
                    }
                } else {
                    // File too big
                    RepositoryResult.error(
                        "ASYNC/submission_versions_repository_create/fileTooBig",
                        null
                    )
                }
            } else {
                // Submission not found
                RepositoryResult.error(
                    "ASYNC/submission_versions_repository_create/error",
                    null
                )
            }
        }

    /**
     * submissionEvent is the event whose upload this task sends. Its teacher, content and
     * assignment fields are copied onto the server's version in processResponse.
     */
    class SubmissionVersionTask(
        server: Server,
        alwaysLoad: Boolean,
        user: User,
        account: Account,
        private val submissionEvent: SubmissionEvent,
        private val repository: SubmissionVersionRepository,
        private val userId: Long,
        private val currentTimeMillis: Long,
        app: AppEnvironment
    ) : StoreBackedUpsertOperation<SubmissionEvent, ConvertedItem>(
        app, user, account, submissionEvent
    ) {

        /**
         * The request is built once, at construction. It takes a blank event carrying only the
         * submission id and status, plus a "submission" attachment whose id is the event's first
         * attachment id, or 0 when the event has none.
         */
        private val router = SubmissionVersionCreate(
            server, alwaysLoad, SubmissionEvent.createBlank().apply {
                submissionId = submissionEvent.submissionId
                submissionStatus = submissionEvent.submissionStatus
            },
            Attachment.createDefault().apply {
                id = submissionEvent.getAttachmentIds().firstOrNull() ?: 0L
                attachmentType = "submission" }
        )

        private val parser = SubmissionVersionParser()
        private val operationName = "submission_versions_repository_create"

        override fun getRouter(): RemoteSource {
            return router
        }

        override fun getApiService(): JsonParser {
            return parser
        }

        /**
         * The operation name doubles as the cache key and forms the middle of result keys, as in
         * "ASYNC/submission_versions_repository_create/ok".
         */
        override fun getCacheKey(): String {
            return operationName
        }

        override fun saveToDatabase(data: SubmissionEvent?) {
            // The offline copy of a version the server now keeps is cleared; an online one is
            // left untouched.
            if (data != null && data.isOffline) {
                LoggerHolder.getLogger().log(
                    SubmissionVersionTask::class.java.simpleName,
                    "Clearing offline submission version"
                )

                repository.app.getDatabaseFor(userId).submissionEventDao.delete(data)
            }
        }

        /**
         * The value is set synchronously. A null input yields LiveData holding null; otherwise it
         * holds whatever storeEvent returns.
         */
        override fun loadFromStore(db: SubmissionEvent?): LiveData<SubmissionEvent?> {
            val data = MutableLiveData<SubmissionEvent?>()
            val dao = repository.app.getDatabaseFor(userId).submissionEventDao
            data.value = db?.let { dao.storeEvent(it) }
            return data
        }

        override fun onBeforeStore() {
        }

        /**
         * The event is marked offline before it is inserted, so this stored copy counts as a local
         * placeholder. A null input gives a success result with null data.
         */
        override fun loadFromDatabase(db: SubmissionEvent?): LiveData<RepositoryResult<SubmissionEvent>> {
            val data = MutableLiveData<RepositoryResult<SubmissionEvent>>()
            if (db != null) {
                val dao = repository.app.getDatabaseFor(userId).submissionEventDao
                db.isOffline = true
                dao.insert(db)
                val storedEvent = dao.storeEvent(db)
                data.value = RepositoryResult.success(data = storedEvent)
            } else {
                data.value = RepositoryResult.success(data = null)
            }
            return data
        }

        /**
         * An error string becomes an error result. A reply with no event, or with entityId 0,
         * still counts as success with the ok key, but with null data and nothing stored.
         */
        override fun processResponse(response: ConvertedItem): RepositoryResult<SubmissionEvent> {
            val error = response.error
            return if (error == null) {
                val version = response.event
                val dao = repository.app.getDatabaseFor(userId).submissionEventDao
                val storedVersion = if (version != null && version.entityId != 0L) {
                    // Update version
                    version.cachedAt = currentTimeMillis
                    // The server's version keeps the VERSION type, and its id is rebuilt to match
                    // that label, as the submission's load stores it.
                    version.eventType = SubmissionEvent.FeedbackType.VERSION.label
                    // These fields are copied from the task's event, overwriting whatever the
                    // server reply held for them.
                    version.teacherId = submissionEvent.teacherId
                    version.teacherName = submissionEvent.teacherName
                    version.content = submissionEvent.content
                    // E.g. entityId 42 gives id "42-<version label>", distinct from the UUID id of
                    // the offline placeholder.
                    version.id = version.entityId.toString() + "-" + version.eventType
                    version.isAllDataLoaded = true
                    version.assignmentClassGroupName = submissionEvent.assignmentClassGroupName
                    version.assignmentDueOn = submissionEvent.assignmentDueOn

                    // Store in database
                    dao.insert(version)
                    dao.storeEvent(version)
                } else {
                    null
                }
                RepositoryResult.success("ASYNC/${getCacheKey()}/ok", storedVersion)
            } else {
                RepositoryResult.error(error, null)
            }
        }

        /**
         * A StateHolder whose data is not a SubmissionEvent gives a ConvertedItem with a null
         * event and no error, which processResponse treats as success with null data. An
         * ErrorResponse passes its message on as the error, and any other type gets the
         * invalidResponseJson key.
         */
        override fun convertResponse(webResponse: ApiResponse): ConvertedItem {
            return when (webResponse) {
                is StateHolder -> ConvertedItem(webResponse.data as? SubmissionEvent)
                is ErrorResponse -> ConvertedItem(null).apply {
                    error = webResponse.message
                }
                else -> ConvertedItem(null).apply {
                    error = "ASYNC/${getCacheKey()}/invalidResponseJson"
                }
            }
        }
    }
}
