/*
 * Holds one discussion comment and its author details as a mutable entity. Creation date, avatar
 * and attachment ids are stored as a long, a string and JSON text, and get/set pairs convert
 * between those and Date, Uri and List forms. consume copies content from another instance into
 * this one, which keeps its own identity. A Parcel constructor reads fields in the same order
 * writeToParcel writes them, and CREATOR delegates to that constructor.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.format.ParcelUtils
import java.util.Arrays
import java.util.Date
import org.json.JSONArray
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class DiscussionComment : BaseAppEntity, Correspondable {
    override var id: Long = 0

    override var cachedAt: Long = 0

    /**
     * These non-null strings have no initializer, so every constructor must assign each of them.
     */
    var message: String
    var createdAtInternal: Long = 0
    var userId: Long = 0
    var userType: String
    var userTitle: String
    var userForename: String
    var userSurname: String
    var userAvatarInternal: String
    var attachmentIdsInternal: String? = null
    var commentableId: Long = 0
    var commentableType: String

    var isDeleted: Boolean = false
    var isOffline: Boolean = false

    constructor() {
        message = ""
        userType = ""
        userTitle = ""
        userForename = ""
        userSurname = ""
        userAvatarInternal = ""
        commentableType = ""
    }

    /**
     * Defaults are assigned first and then overwritten from the parcel. A null string read here
     * becomes "", except attachmentIdsInternal, which keeps null.
     */
    constructor(p: Parcel) {
        message = ""
        userType = ""
        userTitle = ""
        userForename = ""
        userSurname = ""
        userAvatarInternal = ""
        commentableType = ""
        id = p.readLong()
        message = p.readString() ?: ""
        createdAtInternal = p.readLong()
        userId = p.readLong()
        userType = p.readString() ?: ""
        userTitle = p.readString() ?: ""
        userForename = p.readString() ?: ""
        userSurname = p.readString() ?: ""
        userAvatarInternal = p.readString() ?: ""
        attachmentIdsInternal = p.readString()
        commentableId = p.readLong()
        commentableType = p.readString() ?: ""
        // Booleans are read through ParcelUtils in the same order writeToParcel writes them.
        isDeleted = ParcelUtils.readBoolean(p)
        isOffline = ParcelUtils.readBoolean(p)
        cachedAt = p.readLong()
    }

    /**
     * Copies content but leaves id, cachedAt, isDeleted and isOffline untouched. Attachments are
     * re-encoded as a JSON array string, so this object never ends up with a null
     * attachmentIdsInternal after the call.
     */
    fun consume(model: DiscussionComment) {
        message = model.message
        setCreatedAtDate(model.getCreatedAtDate())
        userId = model.userId
        userType = model.userType
        userTitle = model.userTitle
        userForename = model.userForename
        userSurname = model.userSurname
        setUserAvatarUri(model.getUserAvatarUri())
        commentableId = model.commentableId
        commentableType = model.commentableType
        setAttachmentIds(model.getAttachmentIds())
    }

    /**
     * createdAtInternal holds epoch milliseconds. The default of 0 yields Date(0).
     */
    fun getCreatedAtDate(): Date {
        return Date(createdAtInternal)
    }

    fun setCreatedAtDate(date: Date) {
        createdAtInternal = date.time
    }

    /**
     * Parses whatever text is stored. The default "" produces an empty Uri rather than null.
     */
    fun getUserAvatarUri(): Uri {
        return Uri.parse(userAvatarInternal)
    }

    fun setUserAvatarUri(uri: Uri) {
        userAvatarInternal = uri.toString()
    }

    fun getAttachmentIds(): List<Long> {
        return readListOfLongsFromRawData(attachmentIdsInternal)
    }

    /**
     * For example, listOf(12L, 40L) is stored as "[12,40]".
     */
    fun setAttachmentIds(ids: List<Long>) {
        attachmentIdsInternal = JSONArray(ids).toString()
    }

    /**
     * The display hooks expose no image or name. isTransferable rejects every model.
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

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * Equality uses id only. hashCode hashes a one-element array of id, so equal ids give equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        return other is DiscussionComment && other.id == id
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(message)
        dest.writeLong(createdAtInternal)
        dest.writeLong(userId)
        dest.writeString(userType)
        dest.writeString(userTitle)
        dest.writeString(userForename)
        dest.writeString(userSurname)
        dest.writeString(userAvatarInternal)
        dest.writeString(attachmentIdsInternal)
        dest.writeLong(commentableId)
        dest.writeString(commentableType)
        ParcelUtils.writeBoolean(dest, isDeleted)
        ParcelUtils.writeBoolean(dest, isOffline)
        dest.writeLong(cachedAt)
    }

    companion object {
        const val TABLE: String = "discussion_comments"

        @JvmField
        val CREATOR: Parcelable.Creator<DiscussionComment> =
            object : Parcelable.Creator<DiscussionComment> {
                override fun createFromParcel(source: Parcel): DiscussionComment {
                    return DiscussionComment(source)
                }

                override fun newArray(size: Int): Array<DiscussionComment?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Returns the same empty instance that the no-arg constructor builds.
         */
        fun create(): DiscussionComment {
            return DiscussionComment()
        }
    }
}
