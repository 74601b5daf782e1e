/*
 * Holds one homework tray task: an id, an optional description and a list of attachment ids kept
 * as one JSON array string, so the list fits in a single stored value and a Parcel. The
 * attachmentIds getter decodes that string into a new list on each read, and setAttachmentIds
 * encodes a list back into it.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import org.json.JSONArray
import org.json.JSONException

import uk.co.pelrevan.android.models.AppEntity

@Keep
class HomeworkTrayTask() : AppEntity {

    var id: Long = 0
    var description: String? = null
    var mAttachmentIds: String? = null

    override var cachedAt: Long = 0

    // Override entity methods
    override fun isTransferable(model: AppEntity): Boolean = false
    override fun getDisplayName(context: android.content.Context): String? = null
    override fun getDisplayImageUrl(context: android.content.Context): String? = null
    override fun isImageDisplayed(context: android.content.Context): Boolean = false

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other misaligns every later field.
     */
    constructor(p: Parcel) : this() {
        id = p.readLong()
        description = p.readString()
        mAttachmentIds = p.readString()
        cachedAt = p.readLong()
    }

    /**
     * Returns a new list on each access, so changes to it are not saved. Null or empty text gives
     * an empty list. Malformed JSON makes the JSONArray constructor throw before anything is
     * added, which also leaves the list empty. An entry that optLong cannot read as a number
     * becomes 0.
     */
    val attachmentIds: ArrayList<Long>
        get() {
            val attachmentIds: ArrayList<Long> = ArrayList()

            if (!TextUtils.isEmpty(mAttachmentIds)) {
                try {
                    val ids = JSONArray(mAttachmentIds)
                    for (i in 0 until ids.length()) {
                        attachmentIds.add(ids.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return attachmentIds
        }

    /**
     * For example, ids 3 and 7 are stored as "[3,7]", which the getter decodes back to the same
     * two ids.
     */
    fun setAttachmentIds(attachmentIds: ArrayList<Long>) {
        mAttachmentIds = JSONArray(attachmentIds).toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(description)
        dest.writeString(mAttachmentIds)
        dest.writeLong(cachedAt)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val TABLE = "homework_tray_tasks"

        @JvmField final val CREATOR: Parcelable.Creator<HomeworkTrayTask> = object : Parcelable.Creator<HomeworkTrayTask> {
            override fun createFromParcel(source: Parcel): HomeworkTrayTask = HomeworkTrayTask(source)
            override fun newArray(size: Int): Array<HomeworkTrayTask?> = arrayOfNulls(size)
        }
    }
}
