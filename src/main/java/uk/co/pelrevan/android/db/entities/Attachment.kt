/*
 * Models an attachment record, named for the attachments table, that can be passed between Android
 * components as a Parcelable and refreshed in place from another instance. The private Parcel
 * constructor, reached through CREATOR, reads fields in exactly the order writeToParcel writes
 * them. Any field that is added, removed or reordered must therefore change in both places, and in
 * consume as well. createDefault gives an instance whose string fields are empty rather than null.
 */
package uk.co.pelrevan.android.db.entities

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Cacheable
import uk.co.pelrevan.android.models.Content
import uk.co.pelrevan.android.models.Identifiable

@Keep
class Attachment() : Content, Cacheable, Identifiable<Long> {

    override var id: Long = 0L

    var attachmentType: String? = null

    var contentType: String? = null

    var crocodocUuid: String? = null

    var filename: String? = null

    var fileSize: Int = 0

    var userId: Long = 0L

    /**
     * Non-null, and the Parcel constructor turns a null read into an empty string to keep it so;
     * previewUrl follows the same rule.
     */
    var fileUrl: String = ""

    var previewUrl: String = ""

    var isForLoggedInOnly: Boolean = false

    var isPreviewable: Boolean = false

    var createdAt: Long = 0L

    var updatedAt: Long = 0L

    override var cachedAt: Long = 0L

    /** Whether this is handled offline. */
    var isOffline: Boolean = false

    var isFailedUpload: Boolean = false

    /**
     * String form of the local file URI.
     */
    var localUriRaw: String? = null

    var thirdPartyUrl: String? = null

    var thirdPartyProvider: String? = null

    var thirdPartySharedLink: String? = null

    /**
     * A null localUriRaw is parsed as an empty string, so callers get an empty Uri instead of
     * null.
     */
    override fun getLocalUri(): Uri = Uri.parse(localUriRaw ?: "")

    override fun setLocalUri(uri: Uri?) {
        // A null uri is stored as an empty string, so after any call localUriRaw is non-null.
        localUriRaw = uri?.toString() ?: ""
    }

    // region Parcelable

    private constructor(parcel: Parcel) : this() {
        // Each read consumes the next value in the parcel, so these reads must mirror
        // writeToParcel one for one; a single mismatch shifts every later field.
        this.id = parcel.readLong()
        this.attachmentType = parcel.readString()
        this.contentType = parcel.readString()
        this.crocodocUuid = parcel.readString()
        this.filename = parcel.readString()
        this.fileSize = parcel.readInt()
        this.userId = parcel.readLong()
        this.fileUrl = parcel.readString() ?: ""
        this.previewUrl = parcel.readString() ?: ""
        // Booleans travel as ints, and only 1 reads as true; writeToParcel writes 1 or 0.
        this.isForLoggedInOnly = parcel.readInt() == 1
        this.isPreviewable = parcel.readInt() == 1
        this.createdAt = parcel.readLong()
        this.updatedAt = parcel.readLong()
        this.cachedAt = parcel.readLong()
        this.isOffline = parcel.readInt() == 1
        this.isFailedUpload = parcel.readInt() == 1
        this.localUriRaw = parcel.readString()
        this.thirdPartyUrl = parcel.readString()
        this.thirdPartyProvider = parcel.readString()
        this.thirdPartySharedLink = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(attachmentType)
        dest.writeString(contentType)
        dest.writeString(crocodocUuid)
        dest.writeString(filename)
        dest.writeInt(fileSize)
        dest.writeLong(userId)
        dest.writeString(fileUrl)
        dest.writeString(previewUrl)
        // Encodes each Boolean as 1 or 0 to match the == 1 checks in the Parcel constructor.
        dest.writeInt(if (isForLoggedInOnly) 1 else 0)
        dest.writeInt(if (isPreviewable) 1 else 0)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        dest.writeLong(cachedAt)
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isFailedUpload) 1 else 0)
        dest.writeString(localUriRaw)
        dest.writeString(thirdPartyUrl)
        dest.writeString(thirdPartyProvider)
        dest.writeString(thirdPartySharedLink)
    }

    /**
     * Zero reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // endregion Parcelable

    fun consume(model: Attachment) {
        // Copies every field except id, so the receiver keeps its identity while taking the
        // model's data, including cachedAt and the local URI.
        attachmentType = model.attachmentType
        contentType = model.contentType
        crocodocUuid = model.crocodocUuid
        filename = model.filename
        fileSize = model.fileSize
        userId = model.userId
        fileUrl = model.fileUrl
        previewUrl = model.previewUrl
        isForLoggedInOnly = model.isForLoggedInOnly
        isPreviewable = model.isPreviewable
        createdAt = model.createdAt
        updatedAt = model.updatedAt
        cachedAt = model.cachedAt
        isOffline = model.isOffline
        isFailedUpload = model.isFailedUpload
        localUriRaw = model.localUriRaw
        thirdPartyUrl = model.thirdPartyUrl
        thirdPartyProvider = model.thirdPartyProvider
        thirdPartySharedLink = model.thirdPartySharedLink
    }

    companion object {
        const val TABLE = "attachments"

        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(source: Parcel): Attachment = Attachment(source)

            override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
        }

        fun createDefault(): Attachment = Attachment().apply {
            // The default type is "regular", and every other string field is set to empty rather
            // than left null. setLocalUri(Uri.EMPTY) stores that Uri's string form.
            attachmentType = "regular"
            contentType = ""
            crocodocUuid = ""
            filename = ""
            fileUrl = ""
            previewUrl = ""
            setLocalUri(Uri.EMPTY)
            thirdPartyUrl = ""
            thirdPartyProvider = ""
            thirdPartySharedLink = ""
        }
    }

}
