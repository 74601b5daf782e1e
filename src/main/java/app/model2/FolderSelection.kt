/*
 * Holds a folder-based query filter: an id list, a folder, a user id, a reset flag and a cache
 * time. It carries this filter across a Parcel. The Parcel constructor reads the fields in the
 * order writeToParcel writes them, so the two must change together.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.DocumentFile

class FolderSelection() : QueryFilter {

    var ids: ArrayList<Long> = arrayListOf()
    var folder: DocumentFile? = null
    var userId: Long = 0
    override var isReset: Boolean = false
    override var cachedAt: Long = 0
        private set
    /**
     * limit always reads 0 and ignores assignments, so it is never parceled.
     */
    override var limit: Int
        get() = 0
        set(limit) {}

    constructor(parcel: Parcel) : this() {
        ids = arrayListOf()
        // readList appends to the list it is given, so ids starts out empty here.
        parcel.readList(ids, Long::class.java.classLoader)
        folder = parcel.readParcelable(DocumentFile::class.java.classLoader)
        userId = parcel.readLong()
        isReset = parcel.readInt() == 1
        cachedAt = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(ids)
        parcel.writeParcelable(folder, 0)
        parcel.writeLong(userId)
        parcel.writeInt(if (isReset) 1 else 0)
        parcel.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FolderSelection> {
            override fun createFromParcel(parcel: Parcel): FolderSelection {
                return FolderSelection(parcel)
            }

            override fun newArray(size: Int): Array<FolderSelection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
