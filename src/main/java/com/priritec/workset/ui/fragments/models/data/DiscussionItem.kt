/*
 * Holds one discussion post and its author's details as a Parcelable, so it can be passed between
 * Android components. The Parcel constructor and writeToParcel must read and write the fields in
 * the same order. Equals and hashCode use only id, so two posts with the same id match in sets and
 * lists even when their text differs. Attachment ids are kept as JSON array text, and consume
 * refreshes a post in place from a newer copy without changing its id.
 */
package com.priritec.workset.ui.fragments.models.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import java.util.Arrays
import java.util.Date

@Keep
class DiscussionItem() : Parcelable {

    var id = 0L
    var content = ""
    var createdAtDate = Date()
    /**
     * Stored as JSON array text such as "[3,7]"; read and write it through getAttachmentIds and
     * setAttachmentIds.
     */
    var attachmentIdsInternal: String? = null
    var userId = 0L
    var userType = ""
    var userTitle = ""
    var userForename = ""
    var userSurname = ""
    var userAvatarUri: Uri? = Uri.EMPTY

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        content = parcel.readString() ?: ""
        // The date is carried as epoch milliseconds, which writeToParcel takes from
        // createdAtDate.time.
        createdAtDate = Date(parcel.readLong())
        attachmentIdsInternal = parcel.readString() ?: ""
        userId = parcel.readLong()
        userType = parcel.readString() ?: ""
        userTitle = parcel.readString() ?: ""
        userForename = parcel.readString() ?: ""
        userSurname = parcel.readString() ?: ""
        userAvatarUri = parcel.readParcelable(Uri::class.java.classLoader)
    }

    /**
     * Copies every field except id; the Date and Uri objects are shared with model, not copied.
     */
    fun consume(model: DiscussionItem) {
        content = model.content
        createdAtDate = model.createdAtDate
        setAttachmentIds(model.getAttachmentIds())
        userId = model.userId
        userType = model.userType
        userTitle = model.userTitle
        userForename = model.userForename
        userSurname = model.userSurname
        userAvatarUri = model.userAvatarUri
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DiscussionItem) return false
        return other.id == this.id
    }

    /**
     * Returns an empty list when the text is null, empty or not valid JSON; an entry that optLong
     * cannot turn into a number comes back as 0.
     */
    fun getAttachmentIds(): List<Long> {
        val list = mutableListOf<Long>()
        if (!TextUtils.isEmpty(attachmentIdsInternal)) {
            try {
                val jsonArray = JSONArray(attachmentIdsInternal)
                val jsonArrayLength = jsonArray.length()
                for (i in 0 until jsonArrayLength) {
                    list.add(jsonArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    fun setAttachmentIds(ids: List<Long>) {
        attachmentIdsInternal = JSONArray(ids).toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeLong(createdAtDate.time)
        dest.writeString(attachmentIdsInternal)
        dest.writeLong(userId)
        dest.writeString(userType)
        dest.writeString(userTitle)
        dest.writeString(userForename)
        dest.writeString(userSurname)
        dest.writeParcelable(userAvatarUri, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscussionItem> =
            object : Parcelable.Creator<DiscussionItem> {
                override fun createFromParcel(source: Parcel): DiscussionItem =
                    DiscussionItem(source)

                override fun newArray(size: Int): Array<DiscussionItem?> = arrayOfNulls(size)
            }
    }
}
