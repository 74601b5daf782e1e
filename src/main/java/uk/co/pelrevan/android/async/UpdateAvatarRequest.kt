/*
 * Updates a user's avatar as a parcelable async operation, from the attachment's local image
 * through to the user's stored avatar URL. It checks the local image, reads its EXIF rotation and
 * uploads it. It passes a transform that shrinks, crops to a centred square, rotates and
 * re-encodes the picture as it is sent. It then parses the reply into an Attachment, points the
 * user's avatar at its URL and returns the user in the Result's Bundle. Each return in process
 * first calls background.complete(this), and the parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.exifinterface.media.ExifInterface
import app.ui.messages.AttachmentValidator
import app.ui.messages.FileUploader
import app.homework.AttachmentParser
import app.web.request.AttachmentUploadRequest
import app.model.StateHolder
import strings.StringUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import app.web.WebInteractor
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class UpdateAvatarRequest : AsyncOperation {

  override val requestId get() = REQUEST_ID

  /**
   * All state comes from the constructor or a parcel; only mResult changes while process runs.
   */
  private val mAccount: Account?
  private val mServer: Server?
  private val mBackgroundMode: Boolean
  private val mAvatar: Attachment?
  private val mUser: User?
  private val mUploadValidator: FileUploader = AttachmentValidator()
  /**
   * Exposed through result; the null-response branch of process inspects whatever value it holds
   * after the send, so the send step is expected to leave an error code here on failure.
   */
  private var mResult: Result? = null

  override var result: Result?
    get() = mResult
    set(value) { mResult = value }

  /**
   * Any argument may be null; process finishes at once, without setting a result, when the server
   * or user is missing.
   */
  constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean, avatar: Attachment?) : super() {
    mAccount = account
    mServer = server
    mBackgroundMode = backgroundMode
    mUser = user
    mAvatar = avatar
  }

  override fun process(background: BackgroundContext) {

    if (mServer == null || mUser == null) {
      background.complete(this)
      return
    }

    // Stays null when there is no attachment or its uri is null or EMPTY, in which case the user's
    // avatar is cleared to Uri.EMPTY below.
    var avatar: Attachment? = null
    val avatarRequest = mAvatar
    if (avatarRequest != null) {

      val uri: Uri? = avatarRequest.localUri

      if (uri != null && uri != Uri.EMPTY) {

        // The listener copies the validator's findings onto the request attachment; the filename,
        // type and size read further down come from these writes, with a null fileUrl stored as
        // "".
        val validationResult = mUploadValidator.upload(background, mUser, uri, object : FileUploader.UploadProgressListener {
          override fun onProgress(filename: String, contentType: String, fileSize: Int, fileUrl: String?) {
            avatarRequest.filename = filename
            avatarRequest.contentType = contentType
            avatarRequest.fileSize = fileSize
            avatarRequest.fileUrl = fileUrl ?: ""
          }
        })

        // Each non-VALID outcome ends the operation with its own result code; any value other than
        // the two named ones becomes the generic error.
        if (validationResult != FileUploader.FileValidationResult.VALID) {
          if (validationResult == FileUploader.FileValidationResult.UNSUPPORTED_FILE_TYPE) {
            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_UNSUPPORTED_FILE_TYPE")
            background.complete(this)
            return
          } else if (validationResult == FileUploader.FileValidationResult.FILE_TOO_BIG) {
            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_FILE_TOO_BIG")
            background.complete(this)
            return
          } else {
            mResult = Result("ASYNC/default/error")
            background.complete(this)
            return
          }
        }

        // Work out if the image needs to be rotated
        var orientation = 0
        // Orientation stays 0 when the stream cannot be opened, EXIF reading throws IOException,
        // or the tag holds any value other than the three rotations, such as a mirrored one.
        var inputStream: InputStream? = null
        try {

          inputStream = background.context.contentResolver.openInputStream(uri)
          inputStream?.let {
            val exif = ExifInterface(it)
            when (exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)) {
              ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
              ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
              ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
            }
          }

        } catch (e: IOException) {
          e.printStackTrace()
        } finally {
          // Closed in finally so the stream is released even when EXIF parsing fails.
          try {
            inputStream?.close()
          } catch (e: IOException) {
            e.printStackTrace()
          }
        }

        val filename = avatarRequest.filename ?: ""
        val contentType = avatarRequest.contentType ?: ""
        val thumbnail = avatarRequest.thirdPartyUrl ?: ""

        val progressListener = object : WebInteractor.ProgressListener {

          // Applied to the outgoing image stream; returns null when the image cannot be decoded.
          override fun transform(source: InputStream): InputStream? {

            // Decode large files at a reduced sample size
            val resampler = BitmapFactory.Options()
            // Halves the size and doubles the sample factor until the size is at most 4194304.
            // Example: 10,000,000 becomes 5,000,000 with factor 2, then 2,500,000 with factor 4.
            var sampleSize = 1
            var size = avatarRequest.fileSize
            while (size > 4194304) {
              size /= 2
              sampleSize *= 2
            }

            resampler.inSampleSize = sampleSize
            var bitmap = BitmapFactory.decodeStream(source, null, resampler)

            if (bitmap != null) {

              val imageWidth = bitmap.width
              val imageHeight = bitmap.height
              // Scale the shorter side down to at most 500px and trim the longer side
              var scale = 1.0f
              val x: Int
              val y: Int
              // Only the shorter side decides the scale, and images whose shorter side is already
              // 500 or less keep scale 1.
              if (imageWidth <= imageHeight) {
                if (imageWidth > 500) {
                  scale = 500.0f / imageWidth
                }
                x = 0
                // The offset is in source pixels. Example: a 1000x1500 image gives a scale of 0.5
                // and y = (1500 - 1000) / 2 = 250, so the crop is 1000x1000 and ends up 500x500
                // after scaling.
                y = (imageHeight - imageWidth) / 2
              } else {
                if (imageHeight > 500) {
                  scale = 500.0f / imageHeight
                }
                // Landscape example: 2000x1200 gives scale 500/1200, x = 400, and a 1200x1200 crop
                // that ends up about 500x500.
                x = (imageWidth - imageHeight) / 2
                y = 0
              }
              // Width and height are both the shorter side, so the crop is always square and
              // rotating it keeps its size.
              val dstWidth = minOf(imageWidth, imageHeight)
              val dstHeight = minOf(imageWidth, imageHeight)

              val matrix = Matrix()
              matrix.setScale(scale, scale)
              // Rotation is applied after scaling, and createBitmap applies the whole matrix to
              // the cropped region in one pass.
              matrix.postRotate(orientation.toFloat())
              bitmap = Bitmap.createBitmap(bitmap, x, y, dstWidth, dstHeight, matrix, false)

              if (bitmap != null) {
                var outputStream: ByteArrayOutputStream? = ByteArrayOutputStream()
                // JPEG at quality 100; the bytes are wrapped in a new stream for the upload to
                // read.
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                return ByteArrayInputStream(outputStream!!.toByteArray())
              }
            }

            return null
          }
        }

        // The second listener only forwards upload percentages to the background context as
        // progress of this operation.
        val attachmentUploadRequest = AttachmentUploadRequest(mServer, mBackgroundMode, uri, filename, contentType, avatarRequest.fileSize, thumbnail, progressListener,
          object : WebInteractor.ProgressListener2 {
            override fun onProgress(progress: Int) {
              background.reportProgress(this@UpdateAvatarRequest, progress)
            }
        })

        val attachmentUploadResponse = sendWebRequest(background, attachmentUploadRequest, mAccount, mUser)

        // Connection, roaming and general web errors are mapped to the updateAvatar connection
        // error, and no-connection to its own code; any other value in mResult is left as it is.
        if (attachmentUploadResponse == null) {
          if (StringUtils.equalsIgnoreCase(mResult?.result, "ASYNC/default/webConnectionError", true)
              || StringUtils.equalsIgnoreCase(mResult?.result, "ASYNC/default/webNoRoaming", true)
              || StringUtils.equalsIgnoreCase(mResult?.result, "ASYNC/default/webError", true)) {
            mResult = Result("ASYNC/updateAvatar/webConnectionError")
          } else if (StringUtils.equalsIgnoreCase(mResult?.result, "ASYNC/default/webNoConnection", true)) {
            mResult = Result("ASYNC/updateAvatar/webNoConnection")
          }
          background.complete(this)
          return
        }

        // Anything other than a StateHolder finishes without touching mResult here.
        val attachmentResponse = parseResponse(background, AttachmentParser("regular"), attachmentUploadResponse)
        if (attachmentResponse !is StateHolder) {
          background.complete(this)
          return
        }

        val responseAttachment = attachmentResponse.value
        if (responseAttachment !is Attachment) {
          mResult = Result("ASYNC/default/error")
          background.complete(this)
          return
        }

        avatar = responseAttachment
      }
    }

    // A null avatar means the user ends up with Uri.EMPTY, clearing any previous avatar.
    val url = if (avatar != null) Uri.parse(avatar.fileUrl) else Uri.EMPTY
    mUser.avatar = url

    val data = Bundle()
    // Receivers must look the user up under the User class's name.
    data.putParcelable(User::class.java.getName(), mUser)

    mResult = Result("ASYNC/updateAvatar/ok")
    mResult!!.data = data

    background.complete(this)
  }

  /**
   * Base fields are read first by super, then user, account, server, the flag and avatar, matching
   * writeToParcel exactly; changing one side requires changing the other.
   */
  private constructor(`in`: Parcel) : super(`in`) {
    mUser = `in`.readParcelable<Parcelable>(User::class.java.classLoader) as User?
    mAccount = `in`.readParcelable<Parcelable>(Account::class.java.classLoader) as Account?
    mServer = `in`.readParcelable<Parcelable>(Server::class.java.classLoader) as Server?
    mBackgroundMode = `in`.readInt() == 1
    mAvatar = `in`.readParcelable<Parcelable>(Attachment::class.java.classLoader) as Attachment?
    mResult = `in`.readParcelable<Parcelable>(Result::class.java.classLoader) as Result?
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(mUser, 0)
    dest.writeParcelable(mAccount, 0)
    dest.writeParcelable(mServer, 0)
    // The boolean travels as 1 or 0 and is read back as true only for 1.
    dest.writeInt(if (mBackgroundMode) 1 else 0)
    dest.writeParcelable(mAvatar, 0)
    dest.writeParcelable(mResult, 0)
  }

  companion object {

    /**
     * Also forms the middle part of result codes such as ASYNC/updateAvatar/fileTooBig.
     */
    const val REQUEST_ID = "updateAvatar"
    const val RESPONSE_FILE_TOO_BIG = "fileTooBig"
    const val RESPONSE_UNSUPPORTED_FILE_TYPE = "unsupportedFileType"

    @JvmField
    val CREATOR: Parcelable.Creator<UpdateAvatarRequest> = object : Parcelable.Creator<UpdateAvatarRequest> {
      override fun createFromParcel(source: Parcel): UpdateAvatarRequest {
        return UpdateAvatarRequest(source)
      }

      override fun newArray(size: Int): Array<UpdateAvatarRequest?> {
        return arrayOfNulls(size)
      }
    }
  }
}
