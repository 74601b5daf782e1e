/*
 * Holds one document record, stored under the "documents" table name, and turns it into an Android
 * Parcel and back one field at a time. The attachment property builds an Attachment from the
 * document's attachment id, file name, type and URL. writeToParcel and
 * ParcelCreator.createFromParcel must handle the thirteen fields in the same order and with the
 * same types. CREATOR is how the Parcelable framework finds the creator.
 */
package uk.co.pelrevan.android.db.entities

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.models.Pagable

@Keep
data class Document(
    override var id: Long = 0,
    var summary: String = "",
    var documentTypeId: Long = 0,
    var documentTypeName: String = "",
    var emailsSentAt: Long = 0,
    var seenByParents: Boolean = false,
    var attachmentId: Long = 0,
    var filename: String = "",
    var fileType: String = "",
    var fileUrl: String = "",
    var previewUrl: String = "",
    override var indexInResponse: Long = -1,
    override var cachedAt: Long = 0
) : Parcelable, Correspondable, Pagable {

    /**
     * A new Attachment is built on every read, so changes made to the returned object are not
     * stored on this document. Its type is always "regular" and its local URI is always empty.
     */
    val attachment: Attachment
        get() {
            val fileUrl = fileUrl
            val filename = filename
            val attachment = Attachment()
            attachment.id = attachmentId
            attachment.attachmentType = "regular"
            attachment.contentType = fileType
            attachment.filename = filename
            attachment.fileUrl = fileUrl
            attachment.localUri = Uri.EMPTY
            return attachment
        }

    // Summary with everything from its last "." removed
    val name: String
        get() = summary.substringBeforeLast(".")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(summary)
        out.writeLong(documentTypeId)
        out.writeString(documentTypeName)
        out.writeLong(emailsSentAt)
        // The flag is written as the int 1 or 0, and createFromParcel reads any nonzero int as
        // true.
        out.writeInt(if (seenByParents) 1 else 0)
        out.writeLong(attachmentId)
        out.writeString(filename)
        out.writeString(fileType)
        out.writeString(fileUrl)
        out.writeString(previewUrl)
        // Reordering or adding any write here without the same change in createFromParcel shifts
        // every later read.
        out.writeLong(indexInResponse)
        out.writeLong(cachedAt)
    }

    class ParcelCreator : Parcelable.Creator<Document> {

        override fun createFromParcel(parcel: Parcel): Document {
            // Arguments are read by position in exactly the writeToParcel order. Each !! throws if
            // a string slot holds null, but writeToParcel only writes the non-null String fields.
            return Document(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Document> = ParcelCreator()

        const val TABLE = "documents"
    }
}
