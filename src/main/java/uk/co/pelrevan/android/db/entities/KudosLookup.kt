/*
 * Stores one lookup entry as a Parcelable entity keyed by id. Values can be copied into an
 * existing instance with consume. The companion CREATOR rebuilds instances through the Parcel
 * constructor, which reads fields in the order writeToParcel wrote them.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class KudosLookup : AppEntity, Correspondable {
    companion object {
        const val TABLE = "kudos_lookups"
        const val LOOKUP_TYPE_STATUS = "status"
        const val LOOKUP_TYPE_ACTIVITY = "activity"
        const val STATUS_RESOLVED = "RES"
        @JvmField
        val CREATOR: Parcelable.Creator<KudosLookup> = object : Parcelable.Creator<KudosLookup> {
            override fun createFromParcel(source: Parcel): KudosLookup = KudosLookup(source)
            override fun newArray(size: Int): Array<KudosLookup?> = arrayOfNulls(size)
        }
        /**
         * Equivalent to the no-argument constructor, giving an instance with id 0, false flags and
         * empty strings.
         */
        fun createDefault() = KudosLookup()
    }

    var schoolId = 0L
    var lookupType: String = ""
    var description: String = ""
    var isPositive = false
    var code: String = ""
    override var cachedAt = 0L

    override var id = 0L

    constructor()

    /**
     * The description doubles as the display name; no image is shown and the entry is never
     * transferable.
     */
    override fun getDisplayName(context: Context) = description
    override fun getDisplayImageUrl(context: Context): String? = null
    override fun isImageDisplayed(context: Context) = false
    override fun isTransferable(model: AppEntity) = false

    /**
     * Copies the content fields only; id and cachedAt are left untouched, so the receiver keeps
     * its identity and cache time.
     */
    fun consume(model: KudosLookup) {
        schoolId = model.schoolId
        lookupType = model.lookupType
        description = model.description
        isPositive = model.isPositive
        code = model.code
    }

    /**
     * Equality and hash depend only on id, so entries with the same id match whatever their
     * content.
     */
    override fun equals(other: Any?) = other is KudosLookup && other.id == id
    override fun hashCode() = Arrays.hashCode(arrayOf(id))

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(schoolId)
        dest.writeString(lookupType)
        dest.writeString(description)
        dest.writeInt(if (isPositive) 1 else 0)
        dest.writeString(code)
        dest.writeLong(cachedAt)
    }

    /**
     * Mirrors writeToParcel's order; a null string becomes "" and only an int of exactly 1 is read
     * as true.
     */
    constructor(p: Parcel) {
        id = p.readLong()
        schoolId = p.readLong()
        lookupType = p.readString() ?: ""
        description = p.readString() ?: ""
        isPositive = p.readInt() == 1
        code = p.readString() ?: ""
        cachedAt = p.readLong()
    }
}
