/*
 * Holds one file or directory entry, stored under the "document_files" table name, with Parcel
 * support and child ids kept as a JSON string. The Parcel constructor reads the seventeen fields
 * in the same order and with the same types that writeToParcel writes them, and CREATOR sends
 * framework unparcelling to that constructor. consume copies every field except id from another
 * instance, and it passes child ids and the local URI through their converting properties.
 * createEmpty returns an instance whose string fields are empty rather than null.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import org.json.JSONArray
import org.json.JSONException

import uk.co.pelrevan.android.models.AppEntity

@Keep
class DocumentFile : AppEntity {

    var id: Long = 0

    override var cachedAt: Long = 0

    var createdAt: Long = 0

    var deletedAt: Long = 0

    var filename: String? = null

    var parentId: Long = 0

    var isDirectory = false

    var fileUrl: String? = null

    var contentType: String? = null

    var previewUrl: String? = null

    var fileSize = 0.0

    // Child ids stored as a JSON array string
    var mChildIds: String? = null

    var isForLoggedInOnly = false

    var isOffline = false

    var isFailedUpload = false

    var isLink = false

    /**
     * This is the raw string behind localUri, and it stays null until localUri is set.
     */
    var mLocalUri: String? = null

    constructor() : super()

    constructor(p: Parcel) : super() {
        id = p.readLong()
        fileUrl = p.readString()
        previewUrl = p.readString()
        parentId = p.readLong()
        // Each boolean takes one byte, and any nonzero byte reads back as true.
        isDirectory = p.readByte().toInt() != 0
        deletedAt = p.readLong()
        createdAt = p.readLong()
        contentType = p.readString()
        fileSize = p.readDouble()
        mChildIds = p.readString()
        isForLoggedInOnly = p.readByte().toInt() != 0
        filename = p.readString()
        cachedAt = p.readLong()
        isOffline = p.readByte().toInt() != 0
        isFailedUpload = p.readByte().toInt() != 0
        isLink = p.readByte().toInt() != 0
        mLocalUri = p.readString()
    }

    /**
     * Overwrites this instance's fields with those of model but keeps this id. Because child ids
     * pass through childIds and setChildIds, a null or malformed mChildIds in model is stored here
     * as "[]". A null mLocalUri in model becomes an empty string here.
     */
    fun consume(model: DocumentFile) {
        fileUrl = model.fileUrl
        previewUrl = model.previewUrl
        parentId = model.parentId
        isDirectory = model.isDirectory
        deletedAt = model.deletedAt
        createdAt = model.createdAt
        contentType = model.contentType
        fileSize = model.fileSize
        isForLoggedInOnly = model.isForLoggedInOnly
        filename = model.filename
        cachedAt = model.cachedAt
        isOffline = model.isOffline
        isFailedUpload = model.isFailedUpload
        isLink = model.isLink
        setChildIds(model.childIds)
        localUri = model.localUri
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(fileUrl)
        dest.writeString(previewUrl)
        dest.writeLong(parentId)
        dest.writeByte((if (isDirectory) 1 else 0).toByte())
        dest.writeLong(deletedAt)
        dest.writeLong(createdAt)
        dest.writeString(contentType)
        dest.writeDouble(fileSize)
        // The raw string is written as it stands and may be null.
        dest.writeString(mChildIds)
        dest.writeByte((if (isForLoggedInOnly) 1 else 0).toByte())
        dest.writeString(filename)
        dest.writeLong(cachedAt)
        dest.writeByte((if (isOffline) 1 else 0).toByte())
        dest.writeByte((if (isFailedUpload) 1 else 0).toByte())
        dest.writeByte((if (isLink) 1 else 0).toByte())
        dest.writeString(mLocalUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * Parses mChildIds into a new list on each read. A null or empty string gives an empty list. A
     * JSON error prints the stack trace and also gives an empty list, because the JSONArray
     * constructor fails before anything is added. Elements that are not numbers read as 0, so
     * [3,"x",5] gives [3, 0, 5].
     */
    val childIds: ArrayList<Long>
        get() {
            val ids: ArrayList<Long> = ArrayList()
            if (!TextUtils.isEmpty(mChildIds)) {
                try {
                    val child = JSONArray(mChildIds)
                    val size = child.length()
                    for (i in 0 until size) {
                        ids.add(child.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return ids
        }

    /**
     * The list [4, 9] is stored as "[4,9]", and an empty list is stored as "[]".
     */
    fun setChildIds(ids: ArrayList<Long>) {
        mChildIds = JSONArray(ids).toString()
    }

    /**
     * This hook and the two below give no image URL, no display name and no displayed image,
     * whatever context is passed.
     */
    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    /**
     * A null mLocalUri (never set, as after the plain constructor) is parsed as an empty string.
     */
    var localUri: Uri
        get() = Uri.parse(mLocalUri ?: "")
        set(localUri) {
            // Setting Uri.EMPTY stores an empty string, and the getter parses that back into an
            // empty Uri.
            mLocalUri = localUri.toString()
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFile> = object : Parcelable.Creator<DocumentFile> {
            override fun createFromParcel(source: Parcel): DocumentFile? {
                return DocumentFile(source)
            }

            override fun newArray(size: Int): Array<DocumentFile?> {
                return arrayOfNulls(size)
            }
        }

        const val TABLE = "document_files"

        /**
         * Every string field is set to empty here except mChildIds, which stays null and which
         * childIds reads as an empty list.
         */
        fun createEmpty(): DocumentFile {
            val model = DocumentFile()
            model.fileUrl = ""
            model.previewUrl = ""
            model.contentType = ""
            model.filename = ""
            model.localUri = Uri.EMPTY
            return model
        }
    }
}
