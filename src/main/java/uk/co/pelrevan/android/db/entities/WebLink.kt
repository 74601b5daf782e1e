/*
 * Holds a cached web link with its title, URL and preview text, and parcels it in a fixed field
 * order shared by the Parcel constructor and writeToParcel. create starts with empty strings
 * rather than nulls, and consume refreshes an existing instance from another one.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Cacheable

@Keep
class WebLink() : Parcelable, Cacheable {

        var id: Long = 0
        var title: String? = null
        var url: String? = null
        var preview: String? = null

        var createdAt: Long = 0
        var updatedAt: Long = 0

        override var cachedAt: Long = 0
        var isOffline: Boolean = false
        var isFailedUpload: Boolean = false

        /**
         * Parceled with the other fields but not copied by consume, so it stays with the instance
         * that already holds it.
         */
        var originalId: Long = 0

    companion object {

        const val TABLE = "web_links"

        @JvmField val CREATOR: Parcelable.Creator<WebLink> = object : Parcelable.Creator<WebLink> {
            override fun createFromParcel(source: Parcel): WebLink = WebLink(source)
            override fun newArray(size: Int): Array<WebLink?> = arrayOfNulls(size)
        }

        fun create(): WebLink {
            val item = WebLink()
            item.url = ""
            item.title = ""
            item.preview = ""
            return item
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and each boolean is true
     * only when its int is 1.
     */
    constructor(p: Parcel) : this() {
        id = p.readLong()
        title = p.readString()
        url = p.readString()
        preview = p.readString()
        createdAt = p.readLong()
        updatedAt = p.readLong()
        cachedAt = p.readLong()
        isOffline = p.readInt() == 1
        isFailedUpload = p.readInt() == 1
        originalId = p.readLong()
    }

    /**
     * Copies every field except id and originalId, including cachedAt, so the target keeps its own
     * identity.
     */
    fun consume(model: WebLink) {
        title = model.title
        url = model.url
        preview = model.preview
        createdAt = model.createdAt
        updatedAt = model.updatedAt
        cachedAt = model.cachedAt
        isOffline = model.isOffline
        isFailedUpload = model.isFailedUpload
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(preview)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        dest.writeLong(cachedAt)
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isFailedUpload) 1 else 0)
        dest.writeLong(originalId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
