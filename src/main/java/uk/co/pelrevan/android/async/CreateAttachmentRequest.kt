/*
 * Uploads one attachment to a server as a parcelable async operation and stores the server's copy
 * in the per-user database. process takes the file name and size either from the attachment itself
 * or from the content resolver. For images it reads the EXIF orientation to build an
 * AttachmentImageScaler, then sends an AttachmentUploadRequest whose progress is relayed through
 * ProgressCallback. The parsed response is written to the database, and the stored row is returned
 * in the Result bundle. The parcel constructor and writeToParcel must keep the same field order.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.OpenableColumns
import androidx.exifinterface.media.ExifInterface
import app.component.BackgroundContext
import app.homework.AttachmentParser
import app.model.StateHolder
import app.tasks.TaskDispatcher
import app.web.UploadBody
import app.web.request.AttachmentUploadRequest
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
class CreateAttachmentRequest : AsyncOperation {

    /**
     * Every field may be null after construction; process checks the required ones before doing
     * any work.
     */
    private var mUser: User? = null
    private var mAccount: Account? = null
    private var mServer: Server? = null
    private var mBackgroundMode: Boolean = false
    private var mAttachment: Attachment? = null
    /**
     * Set only by process or setResult, and carried through the parcel so a restored operation
     * keeps its outcome.
     */
    private var mResult: Result? = null

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean, attachment: Attachment?) {
        mUser = user
        mAccount = account
        mServer = server
        mBackgroundMode = backgroundMode
        mAttachment = attachment
    }

    @Suppress("DEPRECATION")
    private constructor(parcel: Parcel) : super(parcel) {
        mUser = parcel.readParcelable(User::class.java.classLoader)
        mAccount = parcel.readParcelable(Account::class.java.classLoader)
        mServer = parcel.readParcelable(Server::class.java.classLoader)
        mBackgroundMode = parcel.readInt() == 1
        mAttachment = parcel.readParcelable(Attachment::class.java.classLoader)
        mResult = parcel.readParcelable(Result::class.java.classLoader)
    }

    /**
     * The attachment id makes the id distinct per attachment, e.g. id 42 gives
     * "createAttachment_42"; a null attachment yields "createAttachment_null".
     */
    override fun getRequestId(): String = "${REQUEST_ID}_${mAttachment?.id}"

    /**
     * Always true here, so process never stops at this hook.
     */
    protected fun onBeforeProcessExecution(background: BackgroundContext): Boolean = true

    override fun process(background: BackgroundContext) {

        if (onBeforeProcessExecution(background).not()) {
            return
        }

        // Without a server, user or attachment there is nothing to upload, so onComplete ends the
        // operation with whatever result is already set.
        if (mServer == null || mUser == null || mAttachment == null) {
            onComplete(background, this)
            return
        }

        @Suppress("NAME_SHADOWING")
        val mServer: Server = mServer ?: return
        @Suppress("NAME_SHADOWING")
        val mUser: User = mUser ?: return
        @Suppress("NAME_SHADOWING")
        val mAttachment: Attachment = mAttachment ?: return

        // An attachment without a local Uri is described by its own filename and fileSize fields
        // instead of a content query.
        val localUri = mAttachment.localUri ?: Uri.EMPTY

        var filename: String? = null
        // Stays 0, and filename stays null, if the content query throws or returns no row; the
        // upload then receives those values.
        var fileSize = 0

        if (localUri == Uri.EMPTY) {
            filename = mAttachment.filename
            fileSize = mAttachment.fileSize
        } else {
            // Asks the content provider for the display name and the size in bytes; indexes 0 and
            // 1 below follow the order of this array.
            val contentFileColumns = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
            try {
                val cursor = background.context.contentResolver.query(localUri, contentFileColumns, null, null, null)
                cursor.use {
                    if (cursor != null && cursor.moveToFirst()) {
                        filename = cursor.getString(0)
                        fileSize = cursor.getInt(1)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Only image content types get a transformer; every other type is uploaded with a null
        // listener.
        val progressListener = if (mAttachment.contentType?.startsWith("image/") == true) {
            var rotationAngle = 0
            var exifStream: InputStream? = null
            try {
                exifStream = background.context.contentResolver.openInputStream(localUri)
                if (exifStream != null) {
                    val exifInterface = ExifInterface(exifStream)
                    // Only the three pure rotations are mapped; any other orientation value,
                    // including mirrored ones, leaves the angle at 0.
                    when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> rotationAngle = 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> rotationAngle = 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> rotationAngle = 270
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the stream whether or not EXIF parsing threw, and a
                // failure to close is only logged.
                try {
                    exifStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            AttachmentImageScaler(fileSize, rotationAngle)
        } else null

        // A missing filename, content type or third-party URL becomes an empty string;
        // ProgressCallback reports upload progress against this operation.
        val request = AttachmentUploadRequest(
            mServer, mBackgroundMode, localUri, filename ?: "", mAttachment.contentType ?: "", fileSize,
            mAttachment.thirdPartyUrl ?: "", progressListener, ProgressCallback(background, this))

        // A null stream means there is no body to parse, so the operation completes without a
        // result of its own.
        val inputStream = sendWebRequest(background, request, mAccount, mUser)

        if (inputStream == null) {
            onComplete(background, this)
            return
        }

        //parse built stream, check is model object
        val parsed = parseResponse(background, AttachmentParser("regular"), inputStream)

        // If the response does not parse into a StateHolder, the original attachment is saved
        // unchanged and the operation finishes with no result set.
        if (parsed !is StateHolder) {
            background.getDatabase(mUser.id).alertDao.save(mAttachment)
            background.onAsyncComplete(this)
            return
        }

        val replaceAttachment = parsed.item

        // A parsed holder whose item is not an Attachment is reported as the default error result.
        if (replaceAttachment !is Attachment) {
            setResult(Result("ASYNC/default/error"))
            background.onAsyncComplete(this)
            return
        }

        // Stamps the server copy with the local time at which it was cached.
        replaceAttachment.cachedAt = System.currentTimeMillis()

        val dao = background.getDatabase(mUser.id).alertDao

        dao.save(mAttachment)
        dao.insert(replaceAttachment)

        // Whatever upsert returns goes into the result bundle; because the cast is nullable, a
        // null return is passed on as a null parcelable.
        val insertAttachment = dao.upsert(replaceAttachment) as Attachment?

        mResult = Result("ASYNC/createAttachment/ok")

        // Callers read the stored attachment from the bundle under the fully qualified name of the
        // Attachment class.
        val bundle = Bundle().also { bundle ->
            bundle.putParcelable(Attachment::class.java.name, insertAttachment)
        }

        mResult?.data = bundle

        background.onAsyncComplete(this)
    }

    /**
     * Writes after the superclass state in the order the parcel constructor reads, with mResult
     * last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags).also {
        dest.writeParcelable(mUser, 0)
        dest.writeParcelable(mAccount, 0)
        dest.writeParcelable(mServer, 0)
        dest.writeInt(if (mBackgroundMode) 1 else 0)
        dest.writeParcelable(mAttachment, 0)
        dest.writeParcelable(mResult, 0)
    }

    override fun getPriority(): Int = 3

    override fun getResult(): Result? = mResult

    override fun setResult(value: Result?) {
        mResult = value
    }

    override fun isUpload(): Boolean = true

    companion object {

        const val REQUEST_ID = "createAttachment"

        /**
         * Parcel uses this to rebuild the operation through the private parcel constructor.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<CreateAttachmentRequest> {
            override fun createFromParcel(source: Parcel): CreateAttachmentRequest = CreateAttachmentRequest(source)
            override fun newArray(size: Int): Array<CreateAttachmentRequest?> = arrayOfNulls(size)
        }
    }

    // Downsamples large images, scales, crops and rotates them before upload; returns null if decoding fails.
    private class AttachmentImageScaler(
        private val fileSize: Int,
        private val rotation: Int
    ) : UploadBody.ProgressListener {

        /**
         * The result is a centred square whose side is the shorter dimension, scaled so that side
         * is at most 500 pixels, then rotated and re-encoded as JPEG.
         */
        override fun transform(source: InputStream): InputStream? {

            val opts = BitmapFactory.Options()

            var bm: Bitmap?
            var sampleSize = 1
            var sizeRemaining = fileSize

            // Doubles the sample size while halving the size estimate until the estimate is
            // 4194304 or less; for fileSize 10,000,000 the loop runs twice, giving inSampleSize 4,
            // and a fileSize of 0 leaves it at 1.
            while (sizeRemaining > 4194304) {
                sampleSize *= 2
                sizeRemaining /= 2
            }

            opts.inSampleSize = sampleSize
            bm = BitmapFactory.decodeStream(source, null, opts)

            if (bm != null) {

                val w = bm.width
                val h = bm.height
                var scale = 1f
                var xOffset = 0
                var yOffset = 0

                // Landscape images are cropped horizontally and scaled by their height; square and
                // portrait images take the other branch.
                if (w > h) {

                    if (h > 500) {
                        scale = 500f / h.toFloat()
                    }

                    // The offset is computed in source pixels, as createBitmap expects. For
                    // example, w=2000, h=1000 gives scale 0.5 and an xOffset of 500.
                    xOffset = Math.round((w - h) / 2f)

                } else {

                    if (w > 500) {
                        scale = 500f / w.toFloat()
                    }

                    // For w=800 and h=1200 this gives yOffset 200 and an 800x800 crop, scaled by
                    // 500/800 = 0.625.
                    yOffset = Math.round((h - w) / 2f)
                }

                // Scale is set first and rotation is applied after it, so the EXIF angle turns the
                // already scaled square; createBitmap applies this matrix to the cropped region.
                val matrix = Matrix()
                matrix.setScale(scale, scale)
                matrix.postRotate(rotation.toFloat())
                bm = Bitmap.createBitmap(bm, xOffset, yOffset, w - xOffset * 2, h - yOffset * 2, matrix, false)
            }

            // Stays null when decoding produced no bitmap, which makes transform return null.
            var transformed: InputStream? = null

            if (bm != null) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // The whole JPEG is buffered in memory and returned as a new stream.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                transformed = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            }

            return transformed
        }
    }

    private class ProgressCallback(
        private val background: BackgroundContext,
        private val request: CreateAttachmentRequest
    ) : UploadBody.UploadProgressListener {

        /**
         * Progress is forwarded only when the background context is a TaskDispatcher; otherwise it
         * is dropped.
         */
        override fun onProgress(percent: Int) {
            (background as? TaskDispatcher)?.onProgress(request, percent)
        }
    }
}
