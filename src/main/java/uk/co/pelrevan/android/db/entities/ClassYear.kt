/*
 * A class year entity with only id, name and cachedAt, which are parcelled in that order. Equality
 * and hashing use id alone. consume copies only name, so the receiver keeps its own id and cache
 * time. It shows its name as the display name, has no image and reports itself as not
 * transferable.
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
class ClassYear(
    override var id: Long = 0,
    var name: String = "",
    override var cachedAt: Long = 0
) : AppEntity, Correspondable {

    fun consume(model: ClassYear) {
        name = model.name
    }

    override fun equals(other: Any?): Boolean {
        return other is ClassYear && other.id == id
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id))
    }

    override fun isImageDisplayed(context: Context) = false

    override fun describeContents() = 0

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String? {
        return name
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * This order must match the positional reads in createFromParcel: id, name, cachedAt.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(id)
        writeString(name)
        writeLong(cachedAt)
    }

    companion object {
        const val TABLE = "class_years"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassYear> {
            override fun createFromParcel(parcel: Parcel): ClassYear = with(parcel) {
                ClassYear(
                    readLong(),
                    readString(),
                    readLong()
                )
            }

            override fun newArray(size: Int): Array<ClassYear?> {
                return arrayOfNulls(size)
            }
        }
    }
}
