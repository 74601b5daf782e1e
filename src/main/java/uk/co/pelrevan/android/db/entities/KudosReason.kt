/*
 * Holds one of a school's kudos reasons: its description, whether it is positive, and a default
 * number of points. Besides the Parcelable round trip through the Parcel constructor and
 * writeToParcel, consume copies another reason's content fields onto this one and keeps this one's
 * own id and cachedAt. Equality uses the id only, and the description also serves as the display
 * name.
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
class KudosReason() : AppEntity, Correspondable {

    override var id: Long = 0

    var schoolId: Long = 0

    var description: String = ""

    /**
     * This is nullable, but writeToParcel writes null as 0, so a null default comes back from a
     * Parcel as 0.
     */
    var defaultPoints: Int? = 0

    var isPositive: Boolean = false

    override var cachedAt: Long = 0

    /**
     * Fields are read in the order writeToParcel writes them: id, schoolId, description, the
     * positive flag, defaultPoints, cachedAt. A null description becomes an empty string, and only
     * a stored 1 counts as positive.
     */
    constructor(p: Parcel) : this() {
        id = p.readLong()
        schoolId = p.readLong()
        description = p.readString() ?: ""
        isPositive = p.readInt() == 1
        defaultPoints = p.readInt()
        cachedAt = p.readLong()
    }

    /**
     * Write the given model data to this [AppEntity] field by field
     *
     * @param model the [KudosReason] model to consume
     */
    fun consume(model: KudosReason) {
        // id and cachedAt are not copied, so the receiver keeps its own identity and cache time.
        schoolId = model.schoolId
        description = model.description
        isPositive = model.isPositive
        defaultPoints = model.defaultPoints
    }

    companion object {

        /**
         * Table name used in the database for this entity
         */
        internal const val TABLE = "kudos_reasons"

        /**
         * Create and return an empty default [KudosReason]
         */
        fun create(): KudosReason = KudosReason()

        @JvmField
        val CREATOR: Parcelable.Creator<KudosReason> = object : Parcelable.Creator<KudosReason> {
            override fun createFromParcel(source: Parcel): KudosReason = KudosReason(source)
            override fun newArray(size: Int): Array<KudosReason?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?) = other is KudosReason && other.id == id

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(schoolId)
        dest.writeString(description)
        // This is written before defaultPoints, which matches the order the Parcel constructor
        // reads them.
        dest.writeInt(if (isPositive) 1 else 0)
        dest.writeInt(defaultPoints ?: 0)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int = 0

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = description

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun isTransferable(model: AppEntity): Boolean = false
}
